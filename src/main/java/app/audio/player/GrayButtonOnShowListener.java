/*
 * Recolors an AlertDialog's negative button gray once the dialog is shown, because the dialog's
 * buttons are only created when it is shown.
 */
package app.audio.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import vn.caltanex.myfunnyvoice.R;

public final class GrayButtonOnShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Context context;

    public GrayButtonOnShowListener(AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onShow(DialogInterface d) {
        // Acts on the held dialog, not the d argument. The suppression covers the deprecated
        // getColor(int).
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.context.getResources().getColor(R.color.colorGray));
    }
}
