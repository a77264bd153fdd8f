/*
 * On confirm, opens the write-settings screen again under request code 2511, the ringtone-restore
 * case in onActivityResult, without the hint message; cancel does nothing.
 */
package app.callback;

import app.listener.ConfirmListener;

public class RestoreRingtonePermissionResultAction implements ConfirmListener {
  public final BaseRingtoneActivity host;

  public RestoreRingtonePermissionResultAction(BaseRingtoneActivity host) {
    this.host = host;
  }

  @Override
  public void confirm() {
    this.host.requestWriteSettings(2511, false);
  }

  @Override
  public void onCancel() {
  }
}
