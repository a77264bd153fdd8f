package b.b.a;

/**
 * Stand-in for the visualizer's frame listener: it keeps the renderer that set it.
 */
public class c_2 {
    public final d_2<?> renderer;

    public c_2(d_2<?> renderer) {
        this.renderer = renderer;
    }
}
