/*
 * Click listener that passes every click to AudioRecorderActivity.onActionClick with the held
 * activity. The clicked view is ignored.
 */
package app.recorder.ui;

import android.view.View;

import vn.caltanex.myfunnyvoice.recorder.AudioRecorderActivity;

public class ActivityClickListener implements View.OnClickListener {
    public final AudioRecorderActivity activity;

    public ActivityClickListener(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioRecorderActivity.onActionClick(activity);
    }
}
