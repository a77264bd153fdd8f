/*
 * Confirm listener that closes the main activity with finish() when the user confirms; cancelling
 * leaves the activity open.
 */
package app.callback;

import app.listener.ConfirmListener;
import vn.caltanex.myfunnyvoice.activities.MainActivity;

public class MainFinishAction implements ConfirmListener {
  public final MainActivity activity;

  public MainFinishAction(MainActivity activity) {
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
