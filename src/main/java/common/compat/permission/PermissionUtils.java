/*
 * Returns what ContextCompat.checkSelfPermission gives for one permission: PERMISSION_GRANTED or
 * PERMISSION_DENIED.
 */
package common.compat.permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
