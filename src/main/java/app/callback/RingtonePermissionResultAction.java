/*
 * On confirm, opens the write-settings screen again under request code 2213, which
 * onActivityResult handles as the ringtone case; cancel does nothing.
 */
package app.callback;

import app.listener.ConfirmListener;

public class RingtonePermissionResultAction implements ConfirmListener {
  public final BaseRingtoneActivity host;

  public RingtonePermissionResultAction(BaseRingtoneActivity host) {
    this.host = host;
  }

  @Override
  public void confirm() {
    this.host.requestWriteSettings(2213, false);
  }

  @Override
  public void onCancel() {
  }
}
