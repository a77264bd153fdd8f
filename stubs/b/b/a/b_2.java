package b.b.a;

import java.util.TimerTask;

/**
 * Stand-in for the visualizer's frame task: each tick asks the renderer's view to redraw.
 */
public class b_2 extends TimerTask {
    public final d_2<?> renderer;

    public b_2(d_2<?> renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (renderer.b != null) {
            renderer.b.postInvalidate();
        }
    }
}
