package app.callback;

import android.view.View;

import app.ActivityLifecycleTracker;
import vn.caltanex.myfunnyvoice.MyFunnyVoiceApplication;
import vn.caltanex.myfunnyvoice.activities.MainActivity;

/**
 * Each click starts a new ProcessTask for the stored name and rate. Repeated clicks start more
 * tasks.
 */
public class StopClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final String effectName;
  public final int sampleRate;

  public StopClickListener(MainActivity activity, String effectName, int sampleRate) {
    this.activity = activity;
    this.effectName = effectName;
    this.sampleRate = sampleRate;
  }

  @Override
  public void onClick(View v) {
    activity.new ProcessTask(effectName, sampleRate).execute(new Void[0]);
  }

  /**
   * The path that the recorder or the file chooser last handed to the application.
   */
  public static String getOutputPath() {
    return ((MyFunnyVoiceApplication) ActivityLifecycleTracker.application).getFilePath();
  }
}
