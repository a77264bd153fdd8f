package app.callback;

import android.view.View;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

/**
 * Each click starts a new SetAsTask for the stored path and type. Repeated clicks start more
 * tasks.
 */
public class SetAsClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final String trackPath;
  public final int trackType;

  public SetAsClickListener(MainActivity activity, String trackPath, int trackType) {
    this.activity = activity;
    this.trackPath = trackPath;
    this.trackType = trackType;
  }

  @Override
  public void onClick(View v) {
    activity.new SetAsTask(trackPath, trackType).execute(new Void[0]);
  }
}
