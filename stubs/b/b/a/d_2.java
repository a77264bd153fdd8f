package b.b.a;

import android.view.View;

import java.util.Timer;

/**
 * Stand-in for the recorder library's GL audio visualizer renderer, which is not rebuilt here: it
 * holds the view it drives (b) and the timer of its frames (g).
 */
public class d_2<T> {
    public View b;
    public Timer g;
}
