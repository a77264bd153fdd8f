/*
 * On confirm, opens the write-settings screen again under request code 2512, the alarm-restore
 * case in onActivityResult, without the hint message; cancel does nothing.
 */
package app.callback;

import app.listener.ConfirmListener;

public class RestoreAlarmPermissionResultAction implements ConfirmListener {
  public final BaseRingtoneActivity host;

  public RestoreAlarmPermissionResultAction(BaseRingtoneActivity host) {
    this.host = host;
  }

  @Override
  public void confirm() {
    this.host.requestWriteSettings(2512, false);
  }

  @Override
  public void onCancel() {
  }
}
