/*
 * Confirm handler on the settings screen that puts the built-in ringtone back as the default. From
 * API 23 it restores at once only when write-settings is granted. Otherwise it opens the grant
 * screen with code 2511, which BaseRingtoneActivity.onActivityResult handles as a ringtone
 * restore. Any exception is logged and reported with the ringtone error message.
 */
package app.callback;

import android.os.Build;
import android.provider.Settings;

import common.util.audio.AudioUtils;
import app.listener.ConfirmListener;
import vn.caltanex.myfunnyvoice.R;
import vn.caltanex.myfunnyvoice.activities.SettingActivity;

public class RestoreRingtoneAction implements ConfirmListener {
  public final SettingActivity activity;

  public RestoreRingtoneAction(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void confirm() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Settings.System.canWrite(activity)) {
          activity.restoreRingtone();
        } else {
          activity.requestWriteSettings(2511, true);
        }
      } else {
        activity.restoreRingtone();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      AudioUtils.showMessage(activity, activity.getString(R.string.text_error_change_default_ringtone), true);
    }
  }

  @Override
  public void onCancel() {
  }
}
