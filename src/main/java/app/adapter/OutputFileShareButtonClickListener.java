/*
 * Handles a tap on a row's share button by passing only the file path and the listener's activity
 * to MyOutputFileActivity.shareAudioFile.
 */
package app.adapter;

import android.view.View;

import app.callback.OutputFileActionListener;
import app.model.RecordingItem;

import vn.caltanex.myfunnyvoice.activities.MyOutputFileActivity;

public class OutputFileShareButtonClickListener implements View.OnClickListener {
    public final OutputFileAdapter adapter;
    public final RecordingItem file;

    public OutputFileShareButtonClickListener(OutputFileAdapter adapter, RecordingItem file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // If the listener is null, the tap does nothing; the adapter hides this button for
        // directories, so only file paths arrive here.
        if (adapter.listener != null) {
            MyOutputFileActivity.shareAudioFile(
                    ((OutputFileActionListener) adapter.listener).activity,
                    file.path
            );
        }
    }
}
