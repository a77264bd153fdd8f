/*
 * TimerTask that calls AudioRecorderActivity.onTimerTick on each scheduled run. It runs on the
 * Timer's background thread.
 */
package app.recorder.ui;

import java.util.TimerTask;

import vn.caltanex.myfunnyvoice.recorder.AudioRecorderActivity;

public class TimerTickTask extends TimerTask {
    public final AudioRecorderActivity activity;

    public TimerTickTask(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AudioRecorderActivity.onTimerTick(activity);
    }
}
