/*
 * Click listener that treats a tap on its view as the back action by calling the held activity's
 * onBackPressed.
 */
package app.recorder.ui;

import android.view.View;

import vn.caltanex.myfunnyvoice.recorder.AudioRecorderActivity;

public class BackClickListener implements View.OnClickListener {
    public final AudioRecorderActivity activity;

    public BackClickListener(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
