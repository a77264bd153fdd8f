/*
 * Confirm listener that calls the activity's static reloadWithPermission when the user confirms;
 * cancel has no effect at all.
 */
package app.callback;

import app.listener.ConfirmListener;
import vn.caltanex.myfunnyvoice.activities.MyRawFileActivity;

public class RawFileSaveAction implements ConfirmListener {
  public final MyRawFileActivity activity;

  public RawFileSaveAction(MyRawFileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void confirm() {
    MyRawFileActivity.reloadWithPermission(activity);
  }

  @Override
  public void onCancel() {
  }
}
