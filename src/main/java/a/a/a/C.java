package a.a.a;

import android.content.Context;

import app.listener.ConfirmListener;
import common.util.audio.AudioUtils;

/**
 * Short forms of the app's toast and confirm dialog.
 */
public class C {
    public static void a(Context context, String message, boolean isLong) {
        AudioUtils.showMessage(context, message, isLong);
    }

    public static void a(Context context, String message, ConfirmListener listener) {
        AudioUtils.showConfirmDialog(context, message, listener);
    }
}
