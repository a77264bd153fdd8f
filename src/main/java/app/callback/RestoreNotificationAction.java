/*
 * Confirm handler on the settings screen that puts the built-in notification sound back as the
 * default. From API 23 it restores at once only with the write-settings grant. Otherwise it opens
 * the grant screen with code 2510, which BaseRingtoneActivity.onActivityResult handles as a
 * notification restore. Any exception is logged and reported with the notification error message.
 */
package app.callback;

import android.os.Build;
import android.provider.Settings;

import common.util.audio.AudioUtils;
import app.listener.ConfirmListener;
import vn.caltanex.myfunnyvoice.R;
import vn.caltanex.myfunnyvoice.activities.SettingActivity;

public class RestoreNotificationAction implements ConfirmListener {
  public final SettingActivity activity;

  public RestoreNotificationAction(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void confirm() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Settings.System.canWrite(activity)) {
          activity.restoreNotificationSound();
        } else {
          activity.requestWriteSettings(2510, true);
        }
      } else {
        activity.restoreNotificationSound();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      AudioUtils.showMessage(activity, activity.getString(R.string.text_error_change_default_notification), true);
    }
  }

  @Override
  public void onCancel() {
  }
}
