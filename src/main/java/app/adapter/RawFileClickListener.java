package app.adapter;

import android.view.View;

import app.callback.RawFileResultCallback;
import app.model.RecordingItem;

/**
 * Forwards a tap on a row to the adapter's listener, cast to RawFileResultCallback, as the chosen
 * item.
 */
public class RawFileClickListener implements View.OnClickListener {
    public final RawFileAdapter adapter;
    public final RecordingItem file;

    public RawFileClickListener(RawFileAdapter adapter, RecordingItem file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // A null listener makes the tap a no-op; a listener that is not a RawFileResultCallback
        // fails the cast.
        if (adapter.listener != null) {
            ((RawFileResultCallback) adapter.listener).handleResult(file);
        }
    }
}
