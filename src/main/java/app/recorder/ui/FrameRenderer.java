package app.recorder.ui;

import java.util.Timer;

public class FrameRenderer extends b.b.a.d_2<Float> {
    public void startRendering() {
        try {
            // render tick every 16 ms
            if (this.g == null) {
                this.g = new Timer("Stop Rendering Timer");
                this.g.scheduleAtFixedRate(new b.b.a.b_2(this), 16L, 16L);
            }

            ((b.b.a.f) this.b).d = new b.b.a.c_2(this);
        } catch (Exception e) {
        }

    }
}
