package app.callback;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

/**
 * Passes the captured activity, effect name and sample rate to exportRecording when run.
 */
public class ExportRecordingRunnable implements Runnable {
    public final MainActivity.SaveTask args;

    public ExportRecordingRunnable(MainActivity.SaveTask args) {
        this.args = args;
    }

    @Override
    public void run() {
        MainActivity.exportRecording(args.activity, args.effectName, args.sampleRate);
    }
}
