/*
 * Checks saving and sharing a voice. Each turns the picked raw recording into a WAV file in the
 * output folder, named after the voice and the recording's stamp, with a 44-byte header at that
 * voice's rate. Sharing also offers the file to other apps through a content URI, and both report
 * a missing or empty recording instead of writing.
 */
package vn.caltanex.myfunnyvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

public class SaveShareTest extends AppTestCase {
    public File recording;

    public MainActivity mainWithRecording() throws Exception {
        // 3000 bytes of raw sound, so the WAV should be 44 + 3000 bytes.
        recording = file(outputDir, "record_01-02-2026_10-00-00.pcm", 3000, 1000);
        return mainWith(recording);
    }

    public void tapVoice(MainActivity main, int position, int button) {
        tap(voiceRow(main, position, button));
    }

    @Test
    public void saveWritesAWavAtTheVoiceRateOnce() throws Exception {
        MainActivity main = mainWithRecording();
        tapVoice(main, 3, R.id.im_voice_save);
        // Row 3's WAV keeps the recording's stamp, with the voice name in place of record and .wav
        // in place of .pcm.
        File wav = new File(outputDir, "robot_01-02-2026_10-00-00.wav");
        assertEquals(main.getString(R.string.text_save_success) + ": " + wav.getPath(), toast());
        byte[] bytes = Files.readAllBytes(wav.toPath());
        ByteBuffer header = ByteBuffer.wrap(bytes, 0, 44).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(bytes, 0, 4));
        // The RIFF size is the file length minus 8: 36 more header bytes plus the 3000 data bytes.
        assertEquals(36 + 3000, header.getInt(4));
        assertEquals("WAVEfmt ", new String(bytes, 8, 8));
        assertEquals(16, header.getInt(16));
        // Format 1 with one channel; the bits per sample are 16.
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(37007, header.getInt(24));
        // Byte rate is the sample rate times 2 bytes per mono 16-bit frame: 37007 × 2 = 74014.
        assertEquals(37007 * 2, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(bytes, 36, 4));
        assertEquals(3000, header.getInt(40));
        // The data after the header is the recording byte for byte.
        assertArrayEquals(Files.readAllBytes(recording.toPath()), Arrays.copyOfRange(bytes, 44, bytes.length));
        // Both the recording and the new WAV are handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(recording.getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(wav.getPath()));

        // Shrinks the saved file to one byte.
        Files.write(wav.toPath(), new byte[]{1});
        tapVoice(main, 3, R.id.im_voice_save);
        // Saving again leaves the existing file untouched, yet still reports success with the same
        // path.
        assertEquals(1, wav.length());
        assertEquals(main.getString(R.string.text_save_success) + ": " + wav.getPath(), toast());
    }

    @Test
    public void shareSavesAndOffersTheWavThroughTheFileProvider() throws Exception {
        MainActivity main = mainWithRecording();
        tapVoice(main, 9, R.id.im_voice_share);
        File wav = new File(outputDir, "elephant_01-02-2026_10-00-00.wav");
        assertEquals(44 + 3000, wav.length());
        // Share writes the WAV first; row 9's sample rate sits at byte 24.
        assertEquals(130612, ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN).getInt(24));

        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The send intent is wrapped in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is offered as a content URI from the app's file provider rather than a file
        // path, with read access granted to the receiver.
        assertEquals("content", stream.getScheme());
        assertEquals("vn.caltanex.myfunnyvoice.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/elephant_01-02-2026_10-00-00.wav"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void missingOrEmptyRecordingShowsItsMessageAndWritesNothing() throws Exception {
        MainActivity main = startMain();
        // No recording was picked, so there is nothing to save.
        tapVoice(main, 0, R.id.im_voice_save);
        assertEquals(main.getString(R.string.text_recording_file_not_found), toast());

        main = mainWithRecording();
        // The recording file still exists but is emptied.
        Files.write(recording.toPath(), new byte[0]);
        tapVoice(main, 0, R.id.im_voice_share);
        assertEquals(main.getString(R.string.text_recording_file_not_readable), toast());
        // Row 0's WAV is not written and no chooser is opened.
        assertFalse(new File(outputDir, "normal_01-02-2026_10-00-00.wav").exists());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
