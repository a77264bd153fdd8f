package shared.common.util;

import android.content.Context;

import app.recorder.ui.RecorderHelper;
import common.util.audio.AudioUtils;

import java.io.File;
import java.util.Locale;

public class AppUtils {
    /**
     * Bytes in B, KB, MB or GB (1024 each), one decimal above bytes: 1536 gives "1.5 KB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
    }

    public static String formatDuration(int seconds) {
        return RecorderHelper.formatDuration(seconds);
    }

    public static void showToast(Context context, String message, boolean isLong) {
        AudioUtils.showMessage(context, message, isLong);
    }

    /**
     * Deletes the file, then scans its path so the media store drops it too.
     */
    public static void deleteFile(Context context, String path) {
        new File(path).delete();
        AudioUtils.scanFile(context, path);
    }
}
