/*
 * Handles a tap on a row's remove button by passing the whole item and the listener's activity to
 * MyOutputFileActivity.askRemoveItem.
 */
package app.adapter;

import android.view.View;

import app.callback.OutputFileActionListener;
import app.model.RecordingItem;

import vn.caltanex.myfunnyvoice.activities.MyOutputFileActivity;

public class OutputFileRemoveClickListener implements View.OnClickListener {
    public final OutputFileAdapter adapter;
    public final RecordingItem file;

    public OutputFileRemoveClickListener(OutputFileAdapter adapter, RecordingItem file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // The full item is passed, not just the path, so the later confirmation can also remove
        // that item from the activity's list.
        if (adapter.listener != null) {
            MyOutputFileActivity.askRemoveItem(
                    ((OutputFileActionListener) adapter.listener).activity,
                    file
            );
        }
    }
}
