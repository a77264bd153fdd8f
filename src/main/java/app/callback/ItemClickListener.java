package app.callback;

import android.view.View;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

/**
 * Each click starts a new PlayTask for the track stored at construction. Nothing stops repeated
 * clicks from running tasks in parallel.
 */
public class ItemClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final int effectIndex;
  public final String effectName;
  public final int sampleRate;

  public ItemClickListener(MainActivity activity, int effectIndex, String effectName, int sampleRate) {
    this.activity = activity;
    this.effectIndex = effectIndex;
    this.effectName = effectName;
    this.sampleRate = sampleRate;
  }

  @Override
  public void onClick(View v) {
    activity.new PlayTask(effectIndex, effectName, sampleRate).execute(new Void[0]);
  }
}
