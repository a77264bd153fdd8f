/*
 * Handles an entry picked in the raw-file browser. A directory is opened inside the browser. A
 * file's path is stored in the application object, and the activity then finishes with RESULT_OK.
 */
package app.callback;

import android.app.Activity;

import app.listener.RawFileActionListener;
import app.model.RecordingItem;
import vn.caltanex.myfunnyvoice.activities.MyRawFileActivity;

public class RawFileResultCallback implements RawFileActionListener {
  public final MyRawFileActivity activity;

  public RawFileResultCallback(MyRawFileActivity activity) {
    this.activity = activity;
  }

  public void handleResult(RecordingItem recordingItem) {
    if (recordingItem.isDirectory) {
      MyRawFileActivity.openDirectory(activity, recordingItem.path);
    } else {
      activity.app.setFilePath(recordingItem.path);
      // The chosen path travels through the app object, not the result intent.
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    }
  }
}
