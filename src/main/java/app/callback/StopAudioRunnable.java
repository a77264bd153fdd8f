/*
 * Runnable that, when run, calls MainActivity.stopAudioForActivity on the captured task's activity
 * and uses none of its other fields.
 */
package app.callback;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

public class StopAudioRunnable implements Runnable {
    public final MainActivity.ProcessTask args;

    public StopAudioRunnable(MainActivity.ProcessTask args) {
        this.args = args;
    }

    @Override
    public void run() {
        MainActivity.stopAudioForActivity(args.activity);
    }
}
