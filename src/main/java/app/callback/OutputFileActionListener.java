/*
 * Decides what happens when a row is opened: directories are navigated into, Audio and Video files
 * open through the matching MyOutputFileActivity helper, RawAudio and Undefined show a failure
 * toast, and Document does nothing.
 */
package app.callback;

import app.listener.FileActionListener;
import app.model.RecordingItem;

import shared.common.util.AppUtils;

import vn.caltanex.myfunnyvoice.R;
import vn.caltanex.myfunnyvoice.activities.MyOutputFileActivity;

public class OutputFileActionListener implements FileActionListener {
    public final MyOutputFileActivity activity;

    public OutputFileActionListener(MyOutputFileActivity activity) {
        this.activity = activity;
    }

    public void onFileAction(final RecordingItem file) {
        // The directory check runs first and returns, so a directory's format value is never
        // looked at.
        if (file.isDirectory){
            MyOutputFileActivity.openDirectory(activity, file.path);
            return;
        }

        switch (file.format){
            case RawAudio:
            case Undefined:
                AppUtils.showToast(activity, activity.getString(R.string.text_error_view_failed), false);
                break;
            case Audio:
                MyOutputFileActivity.openAudioFile(activity, file.path);
                break;
            case Video:
                MyOutputFileActivity.openVideoFile(activity, file.path);
                break;
            // Document items are accepted but nothing opens and no toast is shown.
            case Document:
                break;
        }
    }
}
