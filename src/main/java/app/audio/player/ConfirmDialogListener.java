/*
 * Behaves the same as ConfirmClickListener: any click on the button it is attached to calls
 * confirm on the held callback.
 */
package app.audio.player;

import android.content.DialogInterface;

import app.listener.ConfirmListener;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final ConfirmListener callback;

    public ConfirmDialogListener(ConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.confirm();
    }
}
