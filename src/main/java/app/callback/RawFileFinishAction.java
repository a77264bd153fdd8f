/*
 * Confirm listener that finishes the raw-file activity when the user confirms; cancelling keeps
 * the activity open and does nothing else.
 */
package app.callback;

import app.listener.ConfirmListener;
import vn.caltanex.myfunnyvoice.activities.MyRawFileActivity;

public class RawFileFinishAction implements ConfirmListener {
  public final MyRawFileActivity activity;

  public RawFileFinishAction(MyRawFileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void confirm() {
    activity.finish();
  }

  @Override
  public void onCancel() {
  }
}
