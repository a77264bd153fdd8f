package core.app.util;

import android.content.Context;

import app.listener.ConfirmListener;
import common.util.audio.AudioUtils;

import java.util.Locale;

public class DialogUtils {
    public static void showMessage(Context context, String message, ConfirmListener listener) {
        AudioUtils.showAlertDialog(context, message, listener);
    }

    public static void showConfirm(Context context, String message, ConfirmListener listener) {
        AudioUtils.showConfirmDialog(context, message, listener);
    }

    public static void showError(Context context, String message, boolean isLong) {
        AudioUtils.showMessage(context, message, isLong);
    }

    /**
     * Both file lists show the folder that the recorder and the save write to.
     */
    public static String getOutputPath() {
        return AudioUtils.getRecordDirectory();
    }

    /**
     * Lower case, without the dot, as FileExtensions lists them; "" when the name has no dot.
     */
    public static String getFileExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.getDefault());
    }
}
