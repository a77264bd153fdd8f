/*
 * Confirm handler that makes the given file the default alarm. With the write-settings grant, or
 * below API 23, it inserts the file as an is_alarm media entry and sets it at once. Without the
 * grant, it stores the path in the application object and opens the grant screen with code 2214.
 * onActivityResult then reads the path back and finishes the job.
 */
package app.callback;

import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.listener.ConfirmListener;
import vn.caltanex.myfunnyvoice.activities.MyOutputFileActivity;

public class SetAlarmCallback implements ConfirmListener {
  public final MyOutputFileActivity activity;
  public final String filePath;

  public SetAlarmCallback(MyOutputFileActivity activity, String filePath) {
    this.activity = activity;
    this.filePath = filePath;
  }

  @Override
  public void confirm() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (Settings.System.canWrite(activity)) {
        Uri uri = activity.insertAudioFromPath(filePath, 1);
        activity.setAlarmSound(uri);
      } else {
        activity.app.setFileName(filePath);
        activity.requestWriteSettings(2214, true);
      }
    } else {
      Uri uri = activity.insertAudioFromPath(filePath, 1);
      activity.setAlarmSound(uri);
    }
  }

  @Override
  public void onCancel() {
  }
}
