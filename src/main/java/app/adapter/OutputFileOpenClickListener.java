/*
 * Routes taps on a row's name, date or icon to OutputFileActionListener.onFileAction for that
 * row's item.
 */
package app.adapter;

import android.view.View;

import app.callback.OutputFileActionListener;
import app.model.RecordingItem;

public class OutputFileOpenClickListener implements View.OnClickListener {
    public final OutputFileAdapter adapter;
    public final RecordingItem file;

    public OutputFileOpenClickListener(OutputFileAdapter adapter, RecordingItem file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // If the listener is null, the tap does nothing; a listener of another FileActionListener
        // type would fail the cast.
        if (adapter.listener != null) {
            ((OutputFileActionListener) adapter.listener).onFileAction(file);
        }
    }
}
