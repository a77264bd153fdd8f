/*
 * Tests the My output screen over files created in the record folder: how the list is ordered and
 * what its rows show, opening and sharing through the file provider, removing with a confirm and
 * the empty state, entering a sub-folder and returning, a denied storage permission, and how file
 * sizes are formatted.
 */
package vn.caltanex.myfunnyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import shared.common.util.AppUtils;
import vn.caltanex.myfunnyvoice.activities.MainActivity;
import vn.caltanex.myfunnyvoice.activities.MyOutputFileActivity;

public class OutputFileTest extends AppTestCase {
    public File wav;
    public File pcm;

    /**
     * Creates a sub-folder holding one file, a PCM file and a WAV file with different modified
     * times. Duration metadata is registered for the WAV only, so only its row shows a time.
     */
    public MyOutputFileActivity openWithFiles() throws Exception {
        file(new File(outputDir, "Sub"), "inner.wav", 10, 1000);
        pcm = file(outputDir, "record_x.pcm", 2048, 2_000_000);
        wav = file(outputDir, "funny_x.wav", 1536, 3_000_000);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app(), Uri.fromFile(wav)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65432");
        return openMyOutput();
    }

    public String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOpensSharesAndRemovesTheSavedFiles() throws Exception {
        MyOutputFileActivity output = openWithFiles();
        // The folder comes first, then the two files in this order.
        assertEquals(List.of("Sub", "funny_x.wav", "record_x.pcm"), names(output.fileList));
        View wavRow = row(output.fileList, 1);
        // 1536 bytes gives "1.5 KB", and 65432 ms gives 65 whole seconds, shown as 00:01:05.
        assertEquals("1.5 KB | 00:01:05", text(wavRow, R.id.tv_size_duration));
        assertEquals(View.VISIBLE, wavRow.findViewById(R.id.im_set_ringtone_output_file).getVisibility());
        View pcmRow = row(output.fileList, 2);
        // With no duration the row shows only the size: 2048 bytes is exactly "2.0 KB".
        assertEquals("2.0 KB", text(pcmRow, R.id.tv_size_duration));
        // The set-as buttons are hidden for a file that is not a WAV.
        for (int id : new int[]{R.id.im_set_ringtone_output_file, R.id.im_set_notification_output_file, R.id.im_set_alarm_output_file}) {
            assertEquals(View.GONE, pcmRow.findViewById(id).getVisibility());
        }

        tap(wavRow.findViewById(R.id.tv_file_name));
        Intent view = shadowOf(output).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        // The file is opened through a content URI from the file provider, not through a file
        // path.
        assertEquals("content://vn.caltanex.myfunnyvoice.fileprovider/output/funny_x.wav", view.getDataString());

        tap(pcmRow.findViewById(R.id.tv_file_name));
        // Tapping the PCM file's name shows the view-failed toast.
        assertEquals(output.getString(R.string.text_error_view_failed), toast());

        // Share starts a chooser that wraps a send intent carrying the same content URI as its
        // stream.
        tap(wavRow.findViewById(R.id.im_share_output_file));
        Intent chooser = shadowOf(output).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://vn.caltanex.myfunnyvoice.fileprovider/output/funny_x.wav"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(pcmRow.findViewById(R.id.im_remove_output_file));
        // The confirm message includes the file's name.
        assertEquals(output.getString(R.string.text_remove_item_confirm, "record_x.pcm"), dialogMessage());
        confirmDialog();
        assertFalse(pcm.exists());
        assertEquals(List.of("Sub", "funny_x.wav"), names(output.fileList));
    }

    @Test
    public void subFolderOpensWithItsParentEntryFirst() throws Exception {
        MyOutputFileActivity output = openWithFiles();
        // Tapping preview on the folder row opens that folder.
        tap(row(output.fileList, 0).findViewById(R.id.im_preview_output_file));
        assertEquals(List.of("..", "inner.wav"), names(output.fileList));
        View parent = row(output.fileList, 0);
        // The parent entry shows a label where other rows show the date, and it has no remove
        // button.
        assertEquals(output.getString(R.string.text_label_parent_dir_sub), text(parent, R.id.tv_last_modified));
        assertEquals(View.GONE, parent.findViewById(R.id.im_remove_output_file).getVisibility());
        // Tapping the parent's name returns to the top folder with its earlier contents.
        tap(parent.findViewById(R.id.tv_file_name));
        assertEquals(List.of("Sub", "funny_x.wav", "record_x.pcm"), names(output.fileList));
    }

    @Test
    public void removingTheLastFileShowsTheEmptyState() throws Exception {
        // The folder's only file, so removing it leaves nothing to list.
        File only = file(outputDir, "only.wav", 10, 1000);
        MyOutputFileActivity output = openMyOutput();
        assertEquals(View.GONE, output.emptyText.getVisibility());
        tap(row(output.fileList, 0).findViewById(R.id.im_remove_output_file));
        confirmDialog();
        assertFalse(only.exists());
        assertEquals(View.VISIBLE, output.emptyText.getVisibility());
        // With nothing left, the list is hidden and the empty text is shown.
        assertEquals(View.GONE, output.fileList.getVisibility());
    }

    @Test
    public void deniedStorageShowsItsMessageAndAsksAgain() {
        // No permission is granted here, so the screen asks for it as it opens.
        MainActivity main = startMain();
        tap(main, R.id.btn_my_output);
        MyOutputFileActivity output = open(main, MyOutputFileActivity.class);
        assertEquals(2709, shadowOf(output).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED, so this reports the user's refusal.
        output.onRequestPermissionsResult(2709, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals(output.getString(R.string.text_need_to_grant_read_my_output_permission), dialogMessage());
        confirmDialog();
        // Confirming the message asks for the permission again with the same request code.
        assertEquals(2709, shadowOf(output).getLastRequestedPermission().requestCode);
        // Nothing is listed while the permission is denied.
        assertTrue(output.files.isEmpty());
    }

    @Test
    public void fileSizesReadInTheirUnit() {
        // 1023 stays in bytes. 1048576 bytes is 1024 KB, which divides once more to "1.0 MB". 5 ×
        // 512 MiB is 2.5 GiB.
        assertEquals("1023 B", AppUtils.formatFileSize(1023));
        assertEquals("1.0 MB", AppUtils.formatFileSize(1024 * 1024));
        assertEquals("2.5 GB", AppUtils.formatFileSize(5L * 512 * 1024 * 1024));
    }
}
