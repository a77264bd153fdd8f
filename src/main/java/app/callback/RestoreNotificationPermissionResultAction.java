/*
 * On confirm, opens the write-settings screen again under request code 2510, the
 * notification-restore case in onActivityResult, without the hint message; cancel does nothing.
 */
package app.callback;

import app.listener.ConfirmListener;

public class RestoreNotificationPermissionResultAction implements ConfirmListener {
  public final BaseRingtoneActivity host;

  public RestoreNotificationPermissionResultAction(BaseRingtoneActivity host) {
    this.host = host;
  }

  @Override
  public void confirm() {
    this.host.requestWriteSettings(2510, false);
  }

  @Override
  public void onCancel() {
  }
}
