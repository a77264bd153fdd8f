/*
 * Wraps a MainActivity as an ActivityCallback, so runnables such as the view reset one can reach
 * it.
 */
package app.callback;

import app.listener.ActivityCallback;
import vn.caltanex.myfunnyvoice.activities.MainActivity;

public class MainActivityHolder implements ActivityCallback {
  public final MainActivity activity;

  public MainActivityHolder(MainActivity activity) {
    this.activity = activity;
  }
}
