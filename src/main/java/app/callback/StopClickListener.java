package app.callback;

import android.view.View;

import app.ActivityLifecycleTracker;
import vn.caltanex.myfunnyvoice.MyFunnyVoiceApplication;
import vn.caltanex.myfunnyvoice.activities.MainActivity;

/**
 * Each click starts a new ProcessTask for the stored path and type. Repeated clicks start more
 * tasks.
 */
public class StopClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final String trackPath;
  public final int trackType;

  public StopClickListener(MainActivity activity, String trackPath, int trackType) {
    this.activity = activity;
    this.trackPath = trackPath;
    this.trackType = trackType;
  }

  @Override
  public void onClick(View v) {
    activity.new ProcessTask(trackPath, trackType).execute(new Void[0]);
  }

  /**
   * The path that the recorder or the file chooser last handed to the application.
   */
  public static String getOutputPath() {
    return ((MyFunnyVoiceApplication) ActivityLifecycleTracker.application).getFilePath();
  }
}
