/*
 * Tests setting a saved sound as ringtone, notification or alarm from the output list. After a
 * confirm dialog the file is added to the media store with its metadata and the matching flag, and
 * the system setting is pointed at the new row. When the app may not write settings, it opens the
 * system's write-settings screen under one request code per kind. On return it sets the sound only
 * if access is there, and asks again otherwise.
 */
package vn.caltanex.myfunnyvoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import vn.caltanex.myfunnyvoice.activities.MyOutputFileActivity;

public class SetAsDefaultTest extends AppTestCase {
    public File wav;

    public MyOutputFileActivity openWithWav() throws Exception {
        // A 4000-byte WAV whose metadata gives a title, a duration of 4500 ms and a MIME type.
        wav = file(outputDir, "funny_x.wav", 4000, 1000);
        DataSource source = DataSource.toDataSource(app(), Uri.fromFile(wav));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, "Funny X");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4500");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/x-wav");
        return openMyOutput();
    }

    public List<ShadowContentResolver.InsertStatement> inserts() {
        // Every insert made through the app's content resolver, in order.
        return shadowOf(app().getContentResolver()).getInsertStatements();
    }

    /** Checks the media-store row added last, and that the setting now points at it. */
    public void assertDefault(String setting, String flag) {
        ShadowContentResolver.InsertStatement insert = inserts().get(inserts().size() - 1);
        ContentValues values = insert.getContentValues();
        // The row carries the flag of the kind being set, as a Boolean.
        assertEquals(Boolean.TRUE, values.get(flag));
        assertEquals("Funny X", values.get("title"));
        assertEquals(4000L, values.get("_size"));
        // The duration is stored in whole seconds: 4500 ms becomes 4.
        assertEquals(4, values.get("duration"));
        assertEquals("audio/x-wav", values.get("mime_type"));
        // The store numbers its rows in the order they were added.
        assertEquals(insert.getUri() + "/" + inserts().size(), Settings.System.getString(app().getContentResolver(), setting));
    }

    @Test
    public void confirmedRingtoneEntersTheMediaStoreAndBecomesTheDefault() throws Exception {
        MyOutputFileActivity output = openWithWav();
        // Row 0 is the only file, funny_x.wav.
        tap(row(output.fileList, 0).findViewById(R.id.im_set_ringtone_output_file));
        // The dialog names the file.
        assertEquals(output.getString(R.string.text_confirm_set_default_ringtone, "funny_x.wav"), dialogMessage());
        confirmDialog();
        // One confirmed choice adds exactly one row.
        assertEquals(1, inserts().size());
        assertDefault("ringtone", "is_ringtone");
        assertEquals(output.getString(R.string.default_ringtone_success_message), toast());
    }

    @Test
    public void aSoundWithoutMetadataIsNamedAfterItsFile() throws Exception {
        // No metadata is registered for this file.
        file(outputDir, "funny_y.wav", 3000, 1000);
        MyOutputFileActivity output = openMyOutput();
        tap(row(output.fileList, 0).findViewById(R.id.im_set_alarm_output_file));
        confirmDialog();
        ContentValues values = inserts().get(0).getContentValues();
        assertEquals("funny_y.wav", values.get("title"));
        // No duration is known, so 0 is stored.
        assertEquals(0, values.get("duration"));
        // The first and only insert is row 1.
        assertEquals(inserts().get(0).getUri() + "/1", Settings.System.getString(app().getContentResolver(), "alarm_alert"));
        assertEquals(output.getString(R.string.default_alarm_success_message), toast());
    }

    @Test
    public void withoutAccessTheSoundIsSetOnReturnForItsCode() throws Exception {
        // Access to write settings is missing before the screen opens.
        writeSettings(false);
        MyOutputFileActivity output = openWithWav();
        int[] buttons = {R.id.im_set_notification_output_file, R.id.im_set_ringtone_output_file, R.id.im_set_alarm_output_file};
        String[] settings = {"notification_sound", "ringtone", "alarm_alert"};
        String[] flags = {"is_notification", "is_ringtone", "is_alarm"};
        for (int i = 0; i < 3; i++) {
            View button = row(output.fileList, 0).findViewById(buttons[i]);
            tap(button);
            confirmDialog();
            ShadowActivity.IntentForResult request = shadowOf(output).getNextStartedActivityForResult();
            // Notification, ringtone and alarm use consecutive request codes starting at 2212.
            assertEquals(2212 + i, request.requestCode);
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
            // The application keeps the chosen file's path while the system screen is open, so the
            // return can still find it.
            assertEquals(wav.getPath(), app().getFileName());

            // Back without access: asked again, and confirming opens the same screen.
            output.onActivityResult(2212 + i, Activity.RESULT_CANCELED, null);
            assertEquals(output.getString(R.string.text_confirm_grant_write_settings_permission), dialogMessage());
            confirmDialog();
            assertEquals(2212 + i, shadowOf(output).getNextStartedActivityForResult().requestCode);
            // Nothing has been set while access is missing.
            assertEquals(null, Settings.System.getString(app().getContentResolver(), settings[i]));

            writeSettings(true);
            // With access granted, even a RESULT_CANCELED return sets the sound, so the result
            // code does not decide it.
            output.onActivityResult(2212 + i, Activity.RESULT_CANCELED, null);
            // Each round adds one insert, so the setting points at rows 1, 2 and 3 in turn.
            assertDefault(settings[i], flags[i]);
            // Access is taken away again for the next kind.
            writeSettings(false);
        }
    }
}
