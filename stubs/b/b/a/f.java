package b.b.a;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the visualizer's view, which is not rebuilt here: a plain view that the renderer's
 * frames redraw, holding the listener (d) that the renderer sets.
 */
public class f extends View {
    public c_2 d;

    public f(Context context) {
        super(context);
    }
}
