/*
 * A settings screen with a close button and three restore buttons. Close behaves like back. Each
 * restore button shows a confirm dialog and passes it a RestoreRingtoneAction,
 * RestoreNotificationAction or RestoreAlarmAction built on this activity as its listener.
 */
package vn.caltanex.myfunnyvoice.activities;

import android.os.Bundle;
import android.view.View;

import common.util.audio.AudioUtils;
import app.callback.BaseRingtoneActivity;
import app.callback.RestoreAlarmAction;
import app.callback.RestoreNotificationAction;
import app.callback.RestoreRingtoneAction;

import vn.caltanex.myfunnyvoice.R;

/**
 * Points the ringtone, notification and alarm sounds back at built-in ones, each after a confirm.
 */
public class SettingActivity extends BaseRingtoneActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
  }

  /**
   * A view whose id is not in the switch does nothing.
   */
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.im_close: {
        // Closing goes through onBackPressed, so it behaves exactly like the system back key.
        onBackPressed();
        break;
      }
      case R.id.btn_restore_ringtone: {
        AudioUtils.showConfirmDialog(this, getString(R.string.text_confirm_restore_default_ringtone), new RestoreRingtoneAction(this));
        break;
      }
      case R.id.btn_restore_notification: {
        AudioUtils.showConfirmDialog(this, getString(R.string.text_confirm_restore_default_notification), new RestoreNotificationAction(this));
        break;
      }
      case R.id.btn_restore_alarm: {
        AudioUtils.showConfirmDialog(this, getString(R.string.text_confirm_restore_default_alarm), new RestoreAlarmAction(this));
        break;
      }

    }
  }
}
