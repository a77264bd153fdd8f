/*
 * Flips recording state when run. It checks isRecording at run time, then either stops the active
 * recording (passing true) or starts a new one.
 */
package app.recorder.ui;

import vn.caltanex.myfunnyvoice.recorder.AudioRecorderActivity;

public class RecordToggleRunnable implements Runnable {
    public final AudioRecorderActivity activity;

    public RecordToggleRunnable(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AudioRecorderActivity.isRecording(activity)) {
            AudioRecorderActivity.stopRecording(activity, true);
        } else {
            AudioRecorderActivity.startRecording(activity);
        }
    }
}
