package app.callback;

import android.view.View;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

/**
 * Each click starts a new PlayTask for the track stored at construction. Nothing stops repeated
 * clicks from running tasks in parallel.
 */
public class ItemClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final int trackId;
  public final String trackPath;
  public final int trackType;

  public ItemClickListener(MainActivity activity, int trackId, String trackPath, int trackType) {
    this.activity = activity;
    this.trackId = trackId;
    this.trackPath = trackPath;
    this.trackType = trackType;
  }

  @Override
  public void onClick(View v) {
    activity.new PlayTask(trackId, trackPath, trackType).execute(new Void[0]);
  }
}
