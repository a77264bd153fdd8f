package app.callback;

import android.view.View;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

/**
 * Each click starts a new SaveTask for the stored name and rate. Repeated clicks start more tasks.
 */
public class SaveClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final String effectName;
  public final int sampleRate;

  public SaveClickListener(MainActivity activity, String effectName, int sampleRate) {
    this.activity = activity;
    this.effectName = effectName;
    this.sampleRate = sampleRate;
  }

  @Override
  public void onClick(View v) {
    activity.new SaveTask(effectName, sampleRate).execute(new Void[0]);
  }
}
