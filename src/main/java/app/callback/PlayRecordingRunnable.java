/*
 * Runnable that, when run, passes the captured activity, effect index and sample rate to
 * MainActivity.playRecording.
 */
package app.callback;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

public class PlayRecordingRunnable implements Runnable {
    public final MainActivity.PlayTask args;

    public PlayRecordingRunnable(MainActivity.PlayTask args) {
        this.args = args;
    }

    @Override
    public void run() {
        MainActivity.playRecording(args.activity, args.effectIndex, args.sampleRate);
    }
}
