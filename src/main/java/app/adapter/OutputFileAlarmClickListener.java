/*
 * Handles a tap on a row's alarm button by sending the row's name and path, plus the activity
 * taken from the adapter's listener, to MyOutputFileActivity.askDefaultAlarm.
 */
package app.adapter;

import android.view.View;

import app.callback.OutputFileActionListener;
import app.model.RecordingItem;

import vn.caltanex.myfunnyvoice.activities.MyOutputFileActivity;

public class OutputFileAlarmClickListener implements View.OnClickListener {
    public final OutputFileAdapter adapter;
    public final RecordingItem file;

    public OutputFileAlarmClickListener(OutputFileAdapter adapter, RecordingItem file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // If the adapter has no listener, the tap does nothing; otherwise the listener must be an
        // OutputFileActionListener or the cast fails.
        if (adapter.listener != null) {
            MyOutputFileActivity.askDefaultAlarm(
                    ((OutputFileActionListener) adapter.listener).activity,
                    file.name,
                    file.path
            );
        }
    }
}
