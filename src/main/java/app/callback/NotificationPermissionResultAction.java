/*
 * On confirm, opens the write-settings screen again under request code 2212, which
 * onActivityResult handles as the notification case; cancel does nothing.
 */
package app.callback;

import app.listener.ConfirmListener;

public class NotificationPermissionResultAction implements ConfirmListener {
  public final BaseRingtoneActivity host;

  public NotificationPermissionResultAction(BaseRingtoneActivity host) {
    this.host = host;
  }

  @Override
  public void confirm() {
    this.host.requestWriteSettings(2212, false);
  }

  @Override
  public void onCancel() {
  }
}
