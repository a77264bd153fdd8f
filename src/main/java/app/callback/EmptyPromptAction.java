/*
 * Confirm listener with empty handlers; the activity passed in is discarded and neither button has
 * an effect.
 */
package app.callback;

import app.listener.ConfirmListener;
import vn.caltanex.myfunnyvoice.activities.MainActivity;

public class EmptyPromptAction implements ConfirmListener {
  public EmptyPromptAction(MainActivity activity) {
  }

  @Override
  public void confirm() {
  }

  @Override
  public void onCancel() {
  }
}
