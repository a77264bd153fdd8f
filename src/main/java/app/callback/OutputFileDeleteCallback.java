/*
 * Confirmation handler for removing one item: confirm deletes the file on disk, drops the item
 * from the activity's list, then refreshes the empty-state view.
 */
package app.callback;

import app.listener.ConfirmListener;
import app.model.RecordingItem;

import shared.common.util.AppUtils;

import vn.caltanex.myfunnyvoice.activities.MyOutputFileActivity;

public class OutputFileDeleteCallback implements ConfirmListener {
    public final MyOutputFileActivity activity;
    public final RecordingItem file;

    public OutputFileDeleteCallback(MyOutputFileActivity activity, RecordingItem file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void confirm() {
        // The removal from the list runs even if the delete fails, because nothing checks a result
        // here.
        AppUtils.deleteFile(activity, file.path);
        // remove(Object) drops the first element equal to this item.
        MyOutputFileActivity.getFiles(activity).remove(file);
        MyOutputFileActivity.refreshEmptyState(activity);
    }
}
