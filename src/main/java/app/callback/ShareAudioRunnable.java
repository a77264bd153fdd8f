package app.callback;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

/**
 * Passes the captured activity, effect name and sample rate to shareAudio when run.
 */
public class ShareAudioRunnable implements Runnable {
    public final MainActivity.ShareTask args;

    public ShareAudioRunnable(MainActivity.ShareTask args) {
        this.args = args;
    }

    @Override
    public void run() {
        MainActivity.shareAudio(args.activity, args.effectName, args.sampleRate);
    }
}
