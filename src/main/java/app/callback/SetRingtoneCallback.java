/*
 * Confirm handler that makes the given file the default ringtone. With the write-settings grant,
 * or below API 23, it inserts the file as an is_ringtone entry and sets it at once. Without the
 * grant, it stores the path in the application object and opens the grant screen with code 2213.
 * onActivityResult then reads the path back and finishes the change.
 */
package app.callback;

import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.listener.ConfirmListener;
import vn.caltanex.myfunnyvoice.activities.MyOutputFileActivity;

public class SetRingtoneCallback implements ConfirmListener {
  public final MyOutputFileActivity activity;
  public final String filePath;

  public SetRingtoneCallback(MyOutputFileActivity activity, String filePath) {
    this.activity = activity;
    this.filePath = filePath;
  }

  @Override
  public void confirm() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (Settings.System.canWrite(activity)) {
        Uri uri = activity.insertAudioFromPath(filePath, 3);
        activity.setRingtone(uri);
      } else {
        activity.app.setFileName(filePath);
        activity.requestWriteSettings(2213, true);
      }
    } else {
      Uri uri = activity.insertAudioFromPath(filePath, 3);
      activity.setRingtone(uri);
    }
  }

  @Override
  public void onCancel() {
  }
}
