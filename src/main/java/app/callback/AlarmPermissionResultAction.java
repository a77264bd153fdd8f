/*
 * On confirm, opens the write-settings screen under request code 2214, which onActivityResult
 * handles as the alarm case; cancel does nothing.
 */
package app.callback;

import app.listener.ConfirmListener;

public class AlarmPermissionResultAction implements ConfirmListener {
  public final BaseRingtoneActivity host;

  public AlarmPermissionResultAction(BaseRingtoneActivity host) {
    this.host = host;
  }

  @Override
  public void confirm() {
    this.host.requestWriteSettings(2214, false);
  }

  @Override
  public void onCancel() {
  }
}
