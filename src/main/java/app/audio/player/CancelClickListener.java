/*
 * Dialog button listener that forwards any click to the held ConfirmListener's onCancel, whichever
 * dialog or button fired it.
 */
package app.audio.player;

import android.content.DialogInterface;

import app.listener.ConfirmListener;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final ConfirmListener callback;

    public CancelClickListener(ConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.onCancel();
    }
}
