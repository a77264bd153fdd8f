/*
 * Each run adds one second to the activity's elapsed count and shows the new total as HH:MM:SS,
 * but only while recording. Otherwise a run changes nothing.
 */
package app.recorder.ui;

import vn.caltanex.myfunnyvoice.recorder.AudioRecorderActivity;

public class TimerDisplayRunnable implements Runnable {
    public final AudioRecorderActivity activity;

    public TimerDisplayRunnable(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AudioRecorderActivity.isRecording(activity)) {
            AudioRecorderActivity.incrementElapsedSeconds(activity);
            // setText touches a view, so this runnable must run on the main thread.
            AudioRecorderActivity.getTimerView(activity).setText(RecorderHelper.formatDuration(AudioRecorderActivity.getElapsedSeconds(activity)));
        }
    }
}
