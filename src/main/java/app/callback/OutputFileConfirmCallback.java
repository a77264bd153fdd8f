/*
 * Confirmation handler whose confirm reloads the output list through
 * MyOutputFileActivity.reloadWithPermission; cancelling does nothing.
 */
package app.callback;

import app.listener.ConfirmListener;

import vn.caltanex.myfunnyvoice.activities.MyOutputFileActivity;

public class OutputFileConfirmCallback implements ConfirmListener {
    public final MyOutputFileActivity activity;

    public OutputFileConfirmCallback(MyOutputFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void confirm() {
        MyOutputFileActivity.reloadWithPermission(activity);
    }
}
