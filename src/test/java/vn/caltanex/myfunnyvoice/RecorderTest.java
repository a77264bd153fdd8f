/*
 * Runs the recording flow from the main screen, with Robolectric's shadow audio record acting as
 * the microphone. The test answers the permission request itself and feeds the recorder screen's
 * result back to the main screen by hand. Tests check where the new recording lands and what the
 * main screen shows after it, what a denial shows, that backing out discards the file, and how the
 * timer text advances.
 */
package vn.caltanex.myfunnyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.recorder.ui.TimerTickTask;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import vn.caltanex.myfunnyvoice.activities.MainActivity;
import vn.caltanex.myfunnyvoice.recorder.AudioRecorderActivity;

public class RecorderTest extends AppTestCase {
    public MainActivity main;

    @Before
    public void microphone() {
        // The host's microphone: a steady tone, as fast as a real one would give it.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Fills exactly the requested span and reports all of it as read, so every read
                // succeeds in full.
                Arrays.fill(data, offset, offset + size, (byte) 7);
                try {
                    // About 5 ms per read keeps the recorder's loop from spinning and lets a test
                    // record for a short, real span of time.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // Started after the source is set, so each test gets a main screen whose recorder will
        // read from this microphone.
        main = startMain();
    }

    /** Taps Record and answers the permission request. */
    public AudioRecorderActivity openRecorder(int... grants) {
        // Tapping Record must ask for both permissions under one request code, in this order.
        tap(main, R.id.btn_record);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(2608, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // A first result of 0 means granted, as Android reports 0 for granted and -1 for denied;
        // only then is grant called for the requested permissions.
        if (grants[0] == 0) {
            grant(request.requestedPermissions);
        }
        main.onRequestPermissionsResult(2608, request.requestedPermissions, grants);
        settle();
        // Only a granted request leads to the recorder screen; a denied one returns null.
        return grants[0] == 0 ? open(main, AudioRecorderActivity.class) : null;
    }

    @Test
    public void recordingComesBackAsTheCurrentAndRecentRecording() throws Exception {
        AudioRecorderActivity recorder = openRecorder(0, 0);
        tap(recorder, R.id.im_record);
        assertTrue(recorder.recording);
        // Lets the recorder gather some reads before the second tap stops it.
        Thread.sleep(50);
        tap(recorder, R.id.im_record);
        assertFalse(recorder.recording);
        assertTrue(recorder.isFinishing());

        Intent started = recorder.getIntent();
        // Passes the recorder's result back against the intent that started it, with no data, so
        // the main screen must find the path without a returned intent.
        shadowOf(main).receiveResult(started, shadowOf(recorder).getResultCode(), null);
        File recording = new File(started.getStringExtra("filePath"));
        assertEquals(outputDir, recording.getParentFile());
        // The name is record_ followed by a two-digit, two-digit, four-digit stamp, a time stamp
        // and .pcm.
        assertTrue(recording.getName().matches("record_\\d\\d-\\d\\d-\\d{4}_\\d\\d-\\d\\d-\\d\\d\\.pcm"));
        assertTrue(recording.length() > 0);
        assertEquals(recording.getPath(), main.currentFilePath);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_group_voice_change).getVisibility());
        // Ten voice rows appear once a recording is loaded.
        assertEquals(10, main.voiceListLayout.getChildCount());

        // Clearing the field shows that Recent restores the path from somewhere other than this
        // activity field.
        main.currentFilePath = null;
        tap(main, R.id.btn_recent_record);
        assertEquals(recording.getPath(), main.currentFilePath);
    }

    @Test
    public void deniedPermissionShowsItsMessage() {
        assertEquals(null, openRecorder(-1, -1));
        assertEquals(main.getString(R.string.text_need_to_grant_record_permission), dialogMessage());
        // Every activity the main screen started is only a permission request, so no recorder was
        // opened.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
        }
    }

    @Test
    public void goingBackWithARecordingAsksAndDiscardsIt() throws Exception {
        AudioRecorderActivity recorder = openRecorder(0, 0);
        // The recorder knows its file path before recording starts.
        File recording = new File(recorder.filePath);
        tap(recorder, R.id.im_record);
        Thread.sleep(20);
        tap(recorder, R.id.im_back);
        assertFalse(recorder.recording);
        assertEquals(recorder.getString(R.string.text_confirm_discard_recording), dialogMessage());
        // The file is kept until the discard is confirmed.
        assertTrue(recording.exists());
        confirmDialog();
        assertFalse(recording.exists());
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        // The main screen stays as it was, with the voice group hidden and no current file.
        assertEquals(View.GONE, main.findViewById(R.id.rl_group_voice_change).getVisibility());
        assertEquals(null, main.currentFilePath);
    }

    @Test
    public void timerCountsOnlyWhileRecording() throws Exception {
        AudioRecorderActivity recorder = openRecorder(0, 0);
        // A tick before recording starts leaves the timer at zero.
        new TimerTickTask(recorder).run();
        settle();
        assertEquals("00:00:00", recorder.timerView.getText().toString());
        tap(recorder, R.id.im_record);
        // Each tick adds one second, so 62 ticks show one minute and two seconds.
        for (int i = 0; i < 62; i++) {
            new TimerTickTask(recorder).run();
        }
        settle();
        assertEquals("00:01:02", recorder.timerView.getText().toString());
        // Ends the recording started above before the test finishes.
        recorder.stopRecording(false);
    }
}
