/*
 * Confirm callback that deletes the given file, then closes the recorder screen with result code 0
 * (RESULT_CANCELED). Cancelling does nothing and leaves both the file and the activity as they
 * are.
 */
package app.recorder.ui;

import java.io.File;

import app.listener.ConfirmListener;
import vn.caltanex.myfunnyvoice.recorder.AudioRecorderActivity;

public class DeleteFileCallback implements ConfirmListener {
    public final AudioRecorderActivity activity;
    public final File file;

    public DeleteFileCallback(AudioRecorderActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void confirm() {
        file.delete();
        activity.setResult(0);
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
