/*
 * Covers picking a recording through the file chooser and getting it back with Recent. The chooser
 * lists a folder, lets the user step into subfolders and hands the pick to the main screen, which
 * keeps it as the current file and as the one Recent restores later. Other tests check the
 * chooser's sort order, Recent's messages when nothing or a deleted file is stored, and how
 * refused storage permissions are asked again.
 */
package vn.caltanex.myfunnyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import app.model.FileItem;
import app.model.RecordingItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import vn.caltanex.myfunnyvoice.activities.MainActivity;
import vn.caltanex.myfunnyvoice.activities.MyRawFileActivity;

public class RecordingPickTest extends AppTestCase {
    @Test
    public void pickedFileBecomesCurrentAndComesBackAsRecent() throws Exception {
        // The two recordings get different ages so the newest-first order can be seen.
        file(outputDir, "record_old.pcm", 10, 1_000_000);
        file(outputDir, "record_new.pcm", 10, 2_000_000);
        // A file that is not a .pcm recording, in the same folder.
        file(outputDir, "song.wav", 10, 3_000_000);
        File inner = file(new File(outputDir, "Sub"), "record_inner.pcm", 10, 1_000_000);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        tap(main, R.id.btn_select_record);
        MyRawFileActivity chooser = open(main, MyRawFileActivity.class);
        settle();
        assertEquals(outputDir.getPath(), chooser.subTitle.getText().toString());
        // The folder comes first, then recordings newest first; song.wav is not listed.
        assertEquals(List.of("Sub", "record_new.pcm", "record_old.pcm"), names(chooser.fileList));

        // Tapping a folder's name opens it.
        tap(row(chooser.fileList, 0).findViewById(R.id.tv_file_name));
        // Inside a subfolder the first row is .., which leads back up.
        assertEquals(List.of("..", "record_inner.pcm"), names(chooser.fileList));
        // The preview icon on the recording's row picks it and closes the chooser.
        tap(row(chooser.fileList, 1).findViewById(R.id.im_preview_output_file));
        assertTrue(chooser.isFinishing());

        // The result comes with no data, so the main screen takes the path from what the chooser
        // left behind, not from a returned intent.
        shadowOf(main).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), null);
        assertEquals(inner.getPath(), main.currentFilePath);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_group_voice_change).getVisibility());

        // A fresh main screen still restores the pick with Recent, so the choice outlives the
        // screen that received it.
        MainActivity again = startMain();
        tap(again, R.id.btn_recent_record);
        assertEquals(inner.getPath(), again.currentFilePath);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_group_voice_change).getVisibility());
    }

    @Test
    public void listingPutsFoldersByNameBeforeTheNewestFiles() {
        List<FileItem> items = new ArrayList<>();
        String[] names = {"b.pcm", "Beta", "c.pcm", "alpha"};
        for (int i = 0; i < names.length; i++) {
            FileItem item = new RecordingItem();
            item.name = names[i];
            // Names without .pcm are the folders; each item's age is its index, so a later name is
            // newer.
            item.isDirectory = !names[i].endsWith(".pcm");
            item.lastModified = i;
            items.add(item);
        }
        Collections.sort(items);
        List<String> sorted = new ArrayList<>();
        items.forEach(item -> sorted.add(item.name));
        // Folders sort by name regardless of case, alpha before Beta, then files newest first:
        // c.pcm aged 2 before b.pcm aged 0.
        assertEquals(List.of("alpha", "Beta", "c.pcm", "b.pcm"), sorted);

        // Files of the same age are equal either way round.
        FileItem c = items.get(2);
        FileItem b = items.get(3);
        // Gives both files the same age.
        b.lastModified = c.lastModified;
        assertEquals(List.of(0, 0), List.of(c.compareTo(b), b.compareTo(c)));
    }

    @Test
    public void recentWithoutARecordingOrWithItsFileGoneShowsItsMessage() throws Exception {
        MainActivity main = startMain();
        tap(main, R.id.btn_recent_record);
        assertEquals(main.getString(R.string.text_no_recent_file), toast());

        File picked = file(outputDir, "record_gone.pcm", 10, 1000);
        // Stores a path in the application, then delivers a successful result with no data to the
        // main screen, which takes it as current.
        app().setFilePath(picked.getPath());
        main.onActivityResult(2717, Activity.RESULT_OK, null);
        // The file is gone before a new main screen tries to restore it.
        picked.delete();
        main = startMain();
        tap(main, R.id.btn_recent_record);
        assertEquals(main.getString(R.string.text_file_not_found), toast());
        assertEquals(null, main.currentFilePath);
        // A missing file is not loaded, so the voice group stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rl_group_voice_change).getVisibility());
    }

    @Test
    public void deniedStorageShowsItsMessageAndAsksAgain() {
        MainActivity main = startMain();
        tap(main, R.id.btn_select_record);
        // The main screen asks for storage before opening the chooser.
        assertEquals(2708, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(2708, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals(main.getString(R.string.text_need_to_grant_read_my_recording_permission), dialogMessage());

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(main, R.id.btn_select_record);
        MyRawFileActivity chooser = open(main, MyRawFileActivity.class);
        // With write granted, the chooser itself asks for read under its own request code.
        assertEquals(2710, shadowOf(chooser).getLastRequestedPermission().requestCode);
        chooser.onRequestPermissionsResult(2710, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        // A read refusal in the chooser shows the same message as a refusal on the main screen.
        assertEquals(main.getString(R.string.text_need_to_grant_read_my_recording_permission), dialogMessage());
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Confirming once read is granted lists the folder; it holds no files here, so the empty
        // text shows in place of the list.
        confirmDialog();
        assertEquals(View.VISIBLE, chooser.emptyText.getVisibility());
        assertEquals(View.GONE, chooser.fileList.getVisibility());
    }
}
