/*
 * Puts the list row at the given index back to its idle look: the play icon is shown, the stop
 * icon is hidden and its animation is cleared. An index with no child row is skipped.
 */
package app.callback;

import android.view.View;

import vn.caltanex.myfunnyvoice.R;

public class PlaybackViewResetRunnable implements Runnable {
  public final MainActivityHolder holder;
  public final int index;

  public PlaybackViewResetRunnable(MainActivityHolder holder, int index) {
    this.holder = holder;
    this.index = index;
  }

  @Override
  public void run() {
    View childAt = holder.activity.voiceListLayout.getChildAt(index);
    if (childAt != null) {
      childAt.findViewById(R.id.im_voice_play).setVisibility(View.VISIBLE);
      childAt.findViewById(R.id.im_voice_stop).setVisibility(View.GONE);
      childAt.clearAnimation();
    }
  }
}
