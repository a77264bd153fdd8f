/*
 * Tests restoring the device's built-in ringtone, notification and alarm sounds from the settings
 * screen. The test fills the internal media store with built-in sounds and points each system
 * setting at an external one. A confirmed restore points the setting back at a built-in sound of
 * the right kind, or leaves it alone when none exists. Without write-settings access it opens the
 * system screen and restores on return.
 */
package vn.caltanex.myfunnyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import vn.caltanex.myfunnyvoice.activities.SettingActivity;

public class SettingTest extends AppTestCase {
    /**
     * URIs of the built-in ringtone, notification and alarm that the restores should pick.
     */
    public String[] builtIn = new String[3];

    /** A sound that came with the device, of the kind that flag names. */
    public String builtIn(String title, String flag) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("title_key", title.toLowerCase());
        values.put("_display_name", title + ".ogg");
        values.put("mime_type", "audio/ogg");
        values.put(flag, 1);
        // Returns the new row's content URI as a string, the same form the settings hold.
        return app().getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values).toString();
    }

    public SettingActivity openSettings() {
        // Zen is added before Bell yet Bell is expected, so the restore does not take the first
        // ringtone added.
        builtIn("Zen", "is_ringtone");
        builtIn[0] = builtIn("Bell", "is_ringtone");
        builtIn[1] = builtIn("Chime", "is_notification");
        builtIn[2] = builtIn("Dawn", "is_alarm");
        // Each setting starts on an external sound, so a restore shows up as a change.
        Settings.System.putString(app().getContentResolver(), "ringtone", "content://media/external/audio/media/7");
        Settings.System.putString(app().getContentResolver(), "notification_sound", "content://media/external/audio/media/8");
        Settings.System.putString(app().getContentResolver(), "alarm_alert", "content://media/external/audio/media/9");
        Activity main = startMain();
        tap(main, R.id.btn_settings);
        return open(main, SettingActivity.class);
    }

    public String setting(String name) {
        return Settings.System.getString(app().getContentResolver(), name);
    }

    @Test
    public void restoresTheDefaultRingtoneWithWriteSettingsAccess() {
        SettingActivity settings = openSettings();
        tap(settings, R.id.btn_restore_ringtone);
        assertEquals(settings.getString(R.string.text_confirm_restore_default_ringtone), dialogMessage());
        confirmDialog();
        assertEquals(builtIn[0], setting("ringtone"));
        assertEquals(settings.getString(R.string.restore_default_ringtone_success_message), toast());
        // With access, no system screen is opened.
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
    }

    @Test
    public void withoutABuiltInSoundTheSettingStays() {
        SettingActivity settings = openSettings();
        // Removes the only built-in alarm.
        app().getContentResolver().delete(Uri.parse(builtIn[2]), null, null);
        tap(settings, R.id.btn_restore_alarm);
        confirmDialog();
        // With no built-in alarm, the setting is left on its external sound.
        assertEquals("content://media/external/audio/media/9", setting("alarm_alert"));
        assertEquals(settings.getString(R.string.text_error_change_default_alarm), toast());
    }

    @Test
    public void withoutAccessOpensWriteSettingsAndRestoresOnReturn() {
        writeSettings(false);
        SettingActivity settings = openSettings();
        int[] buttons = {R.id.btn_restore_notification, R.id.btn_restore_ringtone, R.id.btn_restore_alarm};
        String[] names = {"notification_sound", "ringtone", "alarm_alert"};
        // Listed in the same order as the buttons: notification, ringtone, alarm.
        String[] defaults = {builtIn[1], builtIn[0], builtIn[2]};
        for (int i = 0; i < 3; i++) {
            tap(settings, buttons[i]);
            confirmDialog();
            ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
            // Restores use request codes 2510, 2511 and 2512 in that order.
            assertEquals(2510 + i, request.requestCode);
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
            // The system screen opens on this app's own entry.
            assertEquals("package:vn.caltanex.myfunnyvoice", request.intent.getDataString());
            assertEquals(settings.getString(R.string.text_grant_write_settings_permission), toast());
        }
        for (int i = 0; i < 3; i++) {
            // Back without access: asked again, and confirming opens the same screen.
            settings.onActivityResult(2510 + i, Activity.RESULT_CANCELED, null);
            assertEquals(settings.getString(R.string.text_confirm_grant_write_settings_permission), dialogMessage());
            confirmDialog();
            assertEquals(2510 + i, shadowOf(settings).getNextStartedActivityForResult().requestCode);
            // Settings keep their starting sounds: notification 8, ringtone 7, alarm 9.
            assertEquals("content://media/external/audio/media/" + new int[]{8, 7, 9}[i], setting(names[i]));
        }
        writeSettings(true);
        for (int i = 0; i < 3; i++) {
            // Once access is there, each return restores its kind whatever the result code.
            settings.onActivityResult(2510 + i, Activity.RESULT_CANCELED, null);
            assertEquals(defaults[i], setting(names[i]));
        }
        // The alarm restore ran last, so its message is the latest toast.
        assertEquals(settings.getString(R.string.restore_default_alarm_success_message), toast());
    }
}
