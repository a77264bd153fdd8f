package app.recorder.ui;

import com.cleveroad.audiovisualization.DbmHandler;

/**
 * Drives the recorder screen's visualizer. Nothing feeds it levels, so its waves stay calm.
 */
public class FrameRenderer extends DbmHandler<Float> {
    public void calmDown() {
        calmDownAndStopRendering();
    }

    @Override
    protected void onDataReceivedImpl(Float level, int layersCount, float[] dBmArray, float[] ampsArray) {
    }
}
