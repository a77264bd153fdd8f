/*
 * Confirmation handler that closes the activity on confirm and leaves it open on cancel.
 */
package app.callback;

import app.listener.ConfirmListener;

import vn.caltanex.myfunnyvoice.activities.MyOutputFileActivity;

public class OutputFileFinishCallback implements ConfirmListener {
    public final MyOutputFileActivity activity;

    public OutputFileFinishCallback(MyOutputFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void confirm() {
        activity.finish();
    }
}
