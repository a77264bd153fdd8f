/*
 * Base activity that turns an audio file into a media entry flagged as alarm, notification or
 * ringtone and makes it the default for that slot, or puts a built-in sound back as the default.
 * Each default is written twice, through RingtoneManager and through the raw Settings.System key.
 * From API 23 writing settings needs the user's grant. When it is missing, request codes 2212 to
 * 2214 (set) and 2510 to 2512 (restore) come back through onActivityResult. There the file path is
 * read from the application object and the step is retried, or the user is asked again. Pause,
 * resume and back presses are passed on to the ad object, and one progress dialog is reused.
 */
package app.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import common.util.audio.AudioUtils;
import vn.caltanex.myfunnyvoice.MyFunnyVoiceApplication;
import vn.caltanex.myfunnyvoice.R;

public abstract class BaseRingtoneActivity extends Activity {
  /**
   * Set in onCreate from getApplication(); it carries the file name across the round trip to the
   * write-settings screen.
   */
  public MyFunnyVoiceApplication app;
  /**
   * Created on the first showProgress call and reused after that.
   */
  public ProgressDialog progressDialog;
  /**
   * Built when the activity is constructed; the lifecycle methods below pass their pause, resume
   * and back events to it.
   */
  public StartAppAd startAppAd = new StartAppAd(this);

  /**
   * Reuses one dialog; if it is already showing, it is dismissed and shown again with the new
   * message.
   */
  public void showProgress(String message) {
    if (this.progressDialog == null) {
      this.progressDialog = new ProgressDialog(this);
      // The back key cannot close it, so dismissProgress must be called.
      this.progressDialog.setCancelable(false);
    }
    this.progressDialog.setMessage(message);
    if (this.progressDialog.isShowing())
      this.progressDialog.dismiss();
    this.progressDialog.show();
  }

  /**
   * The raw system setting is also written with the same URI string. On API 23 and later, callers
   * check canWrite first.
   */
  public void setNotificationSound(Uri uri) {
    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, uri);
    // Calls uri.toString(), so the caller must pass a non-null URI.
    Settings.System.putString(getContentResolver(), "notification_sound", uri.toString());
    AudioUtils.showMessage(this, getString(R.string.default_notification_success_message), true);
  }

  /**
   * Both the manager default and the raw setting get the same URI.
   */
  public void setRingtone(Uri uri) {
    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
    Settings.System.putString(getContentResolver(), "ringtone", uri.toString());
    AudioUtils.showMessage(this, getString(R.string.default_ringtone_success_message), false);
  }

  /**
   * Does nothing when no dialog exists yet or it is already hidden.
   */
  public void dismissProgress() {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
  }

  /**
   * The first built-in sound by title whose flag column, such as is_alarm, is set. The slots' own
   * default URIs only point back at the slots. Returns null, after the given message, if there is
   * none.
   */
  public Uri getSystemSound(String flag, int errorRes) {
    Uri internal = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
    // Selects only _id from internal storage where the flag column equals "1", sorted by
    // title_key; for example, flag "is_alarm" yields the first built-in alarm in that order.
    // Try-with-resources closes the cursor, even on the early return.
    try (Cursor cursor = getContentResolver().query(internal, new String[] { "_id" }, flag + "=?", new String[] { "1" }, "title_key")) {
      // A null cursor or an empty result falls through to the error message and the null return.
      if (cursor != null && cursor.moveToFirst())
        return ContentUris.withAppendedId(internal, cursor.getLong(0));
    }
    AudioUtils.showMessage(this, getString(errorRes), false);
    return null;
  }

  /**
   * Restoring points the alarm slot at a built-in alarm sound.
   */
  public void restoreAlarmSound() {
    // On null it stops, because getSystemSound has already shown the error message.
    Uri uri = getSystemSound("is_alarm", R.string.text_error_change_default_alarm);
    if (uri == null)
      return;
    // Same two writes as setAlarmSound, followed by the restore success message.
    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, uri);
    Settings.System.putString(getContentResolver(), "alarm_alert", uri.toString());
    AudioUtils.showMessage(this, getString(R.string.restore_default_alarm_success_message), true);
  }

  /**
   * Same flow as restoreAlarmSound, using the is_notification flag and the notification keys.
   */
  public void restoreNotificationSound() {
    Uri uri = getSystemSound("is_notification", R.string.text_error_change_default_notification);
    if (uri == null)
      return;
    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, uri);
    Settings.System.putString(getContentResolver(), "notification_sound", uri.toString());
    AudioUtils.showMessage(this, getString(R.string.restore_default_notification_success_message), true);
  }

  /**
   * Same flow as restoreAlarmSound, using the is_ringtone flag and the ringtone keys.
   */
  public void restoreRingtone() {
    Uri uri = getSystemSound("is_ringtone", R.string.text_error_change_default_ringtone);
    if (uri == null)
      return;
    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
    Settings.System.putString(getContentResolver(), "ringtone", uri.toString());
    AudioUtils.showMessage(this, getString(R.string.restore_default_ringtone_success_message), true);
  }

  /**
   * Dispatches on requestCode only; resultCode and data are never read. Each branch checks
   * canWrite again and, if the grant is still missing, asks once more through a confirm dialog.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The label lets case 2511 leave both switches and reach the ringtone restore at the end of
    // the method.
    outer:
    switch (requestCode) {
    // Notification: the path stored in the application object is inserted with type 2, which sets
    // is_notification.
    case 2212: {
      Uri uri = insertAudioFromPath(this.app.getFileName(), 2);
      if (uri == null)
        return;
      // From API 23 on, this block always returns.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Settings.System.canWrite(this)) {
          setNotificationSound(uri);
          return;
        }
        AudioUtils.showConfirmDialog(this, getString(R.string.text_confirm_grant_write_settings_permission), new NotificationPermissionResultAction(this));
        return;
      }
    }
    // below API 23 this falls through to the alarm case
    case 2214: {
      // Alarm: inserted with type 1, which sets is_alarm. Below API 23 the break below leads to
      // code whose version check does nothing more.
      Uri uri = insertAudioFromPath(this.app.getFileName(), 1);
      if (uri == null)
        return;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Settings.System.canWrite(this)) {
          setAlarmSound(uri);
          return;
        }
        AudioUtils.showConfirmDialog(this, getString(R.string.text_confirm_grant_write_settings_permission), new AlarmPermissionResultAction(this));
        return;
      }
      break;
    }
    // Ringtone: inserted with type 3; below API 23 the method returns right after the insert.
    case 2213: {
      Uri uri = insertAudioFromPath(this.app.getFileName(), 3);
      if (uri == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        return;
      if (Settings.System.canWrite(this)) {
        setRingtone(uri);
        return;
      }
      AudioUtils.showConfirmDialog(this, getString(R.string.text_confirm_grant_write_settings_permission), new RingtonePermissionResultAction(this));
      return;
    }
    // Restore codes go through a nested switch: 2510 is notification, 2511 reaches ringtone
    // through the labelled break, and 2512 is alarm. Any other code is ignored.
    default:
      switch (requestCode) {
      case 2510:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (Settings.System.canWrite(this)) {
            restoreNotificationSound();
            return;
          }
          AudioUtils.showConfirmDialog(this, getString(R.string.text_confirm_grant_write_settings_permission), new RestoreNotificationPermissionResultAction(this));
          return;
        }
        // Below API 23 this break reaches the alarm restore check, which does nothing on those
        // versions.
        break;
      case 2511:
        // Jumps past the outer switch to the ringtone restore at the end.
        break outer;
      // Leaves the inner switch and reaches the alarm restore below.
      case 2512:
        break;
      default:
        return;
      }
      // Reached by 2512, and by 2510 below API 23.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Settings.System.canWrite(this)) {
          restoreAlarmSound();
          return;
        }
        AudioUtils.showConfirmDialog(this, getString(R.string.text_confirm_grant_write_settings_permission), new RestoreAlarmPermissionResultAction(this));
      }
      return;
    }
    // Reached by 2511, and below API 23 by 2212 and 2214, where the version check skips it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (Settings.System.canWrite(this)) {
        restoreRingtone();
      } else {
        AudioUtils.showConfirmDialog(this, getString(R.string.text_confirm_grant_write_settings_permission), new RestoreRingtonePermissionResultAction(this));
      }
    }
  }

  @Override
  public void onBackPressed() {
    // The ad object is told only after the activity's default back handling has run.
    super.onBackPressed();
    this.startAppAd.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Caches the application object, which onActivityResult and the set callbacks read, so
    // subclasses must call super.onCreate before using app.
    super.onCreate(savedInstanceState);
    this.app = (MyFunnyVoiceApplication)getApplication();
  }

  @Override
  public void onPause() {
    super.onPause();
    this.startAppAd.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    this.startAppAd.onResume();
  }

  public void showProcessing() {
    showProgress(getString(R.string.text_processing));
  }

  public void setAlarmSound(Uri uri) {
    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, uri);
    Settings.System.putString(getContentResolver(), "alarm_alert", uri.toString());
    AudioUtils.showMessage(this, getString(R.string.default_alarm_success_message), true);
  }

  /**
   * Opens the system screen where the user grants this package permission to write settings. The
   * code comes back to onActivityResult when the user returns. When showMessage is true, a hint
   * message is also shown after the launch.
   */
  public void requestWriteSettings(int code, boolean showMessage) {
    Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
    // The "package:" URI opens the screen at this app's own entry.
    intent.setData(Uri.parse("package:" + getPackageName()));
    startActivityForResult(intent, code);
    if (showMessage)
      AudioUtils.showMessage(this, getString(R.string.text_grant_write_settings_permission), true);
  }

  /**
   * A missing or empty title falls back to the file name. Duration "4500" becomes 4 seconds, and a missing duration 0.
   * Returns null, after a message, if the file is absent.
   */
  public Uri insertAudioFromPath(String filePath, int type) {
    File file = new File(filePath);
    if (!file.exists()) {
      AudioUtils.showMessage(this, getString(R.string.text_file_not_found), false);
      return null;
    }
    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
    // Reads the title, the duration in milliseconds and the MIME type. The retriever is then
    // released, and a failure to release is only logged.
    mediaMetadataRetriever.setDataSource(this, Uri.fromFile(file));
    String title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
    String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    String mimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
    try {
      mediaMetadataRetriever.release();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // A duration that is not a number makes parseInt throw NumberFormatException out of this
    // method; file.length() gives the byte count stored as _size.
    return insertAudioMedia(filePath, (title == null || "".equals(title)) ? file.getName() : title, duration == null ? 0 : Integer.parseInt(duration) / 1000, mimeType, file.length(), type);
  }

  /**
   * Builds one media row with the app name as artist and fixed album fields. It sets one is_* flag
   * from type: 0 music, 1 alarm, 2 notification, 3 ringtone; other values set no flag. The row is
   * then stored in a way that depends on the API level. Returns the new content URI, or null when
   * the byte copy fails.
   */
  public Uri insertAudioMedia(String path, String title, int duration, String mimeType, long size, int type) {
    ContentResolver contentResolver;
    ContentValues contentValues;
    String artist = "" + getString(R.string.app_name);
    contentValues = new ContentValues();
    contentValues.put("title", title);
    contentValues.put("_size", Long.valueOf(size));
    contentValues.put("mime_type", mimeType);
    contentValues.put("artist", artist);
    contentValues.put("album_id", "MyFunnyVoice");
    contentValues.put("album", "MyFunnyVoice");
    contentValues.put("duration", Integer.valueOf(duration));
    switch (type) {
      case 0:
        contentValues.put("is_music", Boolean.valueOf(true));
        break;
      case 1:
        contentValues.put("is_alarm", Boolean.valueOf(true));
        break;
      case 2:
        contentValues.put("is_notification", Boolean.valueOf(true));
        break;
      case 3:
        contentValues.put("is_ringtone", Boolean.valueOf(true));
        break;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // scoped storage: copy the file's bytes into a new MediaStore entry
      final Uri base = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
      // Any exception while opening the stream or writing returns null.
      try (OutputStream output = getContentResolver().openOutputStream(base)) {
        File f = new File(path);
        // The array is sized from the file length cast to int; for example, a 48,000-byte file
        // gets a 48,000-byte array.
        byte[] audioBytes = new byte[(int) f.length()];
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f))) {
          bis.read(audioBytes, 0, audioBytes.length);
          output.write(audioBytes);
          output.flush();
          output.close();
        } catch (IOException e) {
          return null;
        }
      } catch (Exception e) {
        return null;
      }
      // Returns the URI that insert produced, after the bytes have been written into it.
      return base;
    } else {
      // Before API 29 the row points straight at the file through _data instead of copying bytes.
      contentValues.put("_data", path);
      Uri audioContentUri = MediaStore.Audio.Media.getContentUriForPath(path);
      contentResolver = getContentResolver();
      // Any earlier row for the same path is deleted first, so saving the same file again leaves
      // one entry.
      contentResolver.delete(audioContentUri, "_data=?", new String[] { path });
      return getContentResolver().insert(audioContentUri, contentValues);
    }
  }
}
