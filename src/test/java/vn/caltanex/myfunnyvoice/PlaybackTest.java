/*
 * Drives voice playback end to end under Robolectric, with a shadow audio track listener acting as
 * the speaker. The listener collects every byte written and the sample rate of the latest write,
 * and it can hold a write open so a test can look at the screen while a sound is mid-play. Each
 * test taps a voice row's play or stop icon on a main screen opened with a recording, then waits
 * for the player's writer thread. It then checks the bytes heard, the rate, the row's icons and
 * animation, and that the player's track was released.
 */
package vn.caltanex.myfunnyvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import app.audio.player.AudioPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

public class PlaybackTest extends AppTestCase {
    /**
     * Bytes from every write on any track, in the order the listener received them, gathered
     * across all sounds in a test.
     */
    public ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Sample rate of the most recent write's format, so after a switch of voices it holds the last
     * voice's rate.
     */
    public int playedRate;
    /** The host's speaker takes the first buffer and holds it until the sound is let go. */
    public CountDownLatch letGo = new CountDownLatch(1);

    @Before
    public void speaker() {
        // Each write is appended before the wait, so its bytes count even while the write is held;
        // the ten-second cap keeps a test from hanging if letGo is never counted down.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            played.write(data, 0, data.length);
            playedRate = format.getSampleRate();
            try {
                letGo.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the wait cleared.
                Thread.currentThread().interrupt();
            }
        });
    }

    /**
     * A row counts as playing when its play icon is hidden, its stop icon shown and it carries an
     * animation; not playing is the reverse of all three.
     */
    public void assertPlaying(MainActivity main, int position, boolean playing) {
        assertEquals(playing ? View.GONE : View.VISIBLE, voiceRow(main, position, R.id.im_voice_play).getVisibility());
        assertEquals(playing ? View.VISIBLE : View.GONE, voiceRow(main, position, R.id.im_voice_stop).getVisibility());
        assertEquals(playing, main.voiceListLayout.getChildAt(position).getAnimation() != null);
    }

    @Test
    public void playStreamsTheWholeRecordingAtTheVoiceRate() throws Exception {
        // 700 KiB of sound, more than the single 512 KiB write the stop test sees, so the player
        // needs more than one write to finish.
        File recording = file(outputDir, "record_01-02-2026_10-00-00.pcm", 700 * 1024, 1000);
        MainActivity main = mainWith(recording);
        tap(voiceRow(main, 1, R.id.im_voice_play));
        assertPlaying(main, 1, true);
        // Read while the first write is still held, so this is the thread playing this sound.
        Thread writer = AudioPlayer.getInstance().writerThread;

        // Releases the held write and every later one, so the rest of the file streams without
        // pause.
        letGo.countDown();
        writer.join(5000);
        settle();
        assertEquals(96000, playedRate);
        // The whole file arrives unchanged and in order, so no bytes are skipped, repeated or
        // altered on the way to the track.
        assertArrayEquals(Files.readAllBytes(recording.toPath()), played.toByteArray());
        assertPlaying(main, 1, false);
        // The ended sound's track is let go.
        assertNull(AudioPlayer.getInstance().audioTrack);
    }

    @Test
    public void anotherVoiceStartedMidSoundPlaysWhole() throws Exception {
        // Counted down before anything plays, so the speaker listener never blocks and only the
        // listener below controls timing.
        letGo.countDown();
        AtomicReference<Thread> first = new AtomicReference<>();
        CountDownLatch firstBegun = new CountDownLatch(1);
        CountDownLatch secondBegun = new CountDownLatch(1);
        CountDownLatch secondGoesOn = new CountDownLatch(1);
        // The first sound's write returns once the second has begun, and the first writer ends
        // before the second's write returns.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            try {
                // The first thread to write claims the slot, then spins to keep the first sound's
                // write open until the second sound's writer has begun.
                if (first.compareAndSet(null, Thread.currentThread())) {
                    firstBegun.countDown();
                    while (secondBegun.getCount() > 0) {
                        Thread.yield();
                    }
                } else if (first.get() != Thread.currentThread() && secondBegun.getCount() > 0) {
                    secondBegun.countDown();
                    first.get().join(10000);
                    secondGoesOn.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        File recording = file(outputDir, "record_01-02-2026_10-00-00.pcm", 700 * 1024, 1000);
        MainActivity main = mainWith(recording);
        tap(voiceRow(main, 1, R.id.im_voice_play));
        firstBegun.await(10, TimeUnit.SECONDS);
        // Tapped while the first sound's write is still open, so the voice switch happens
        // mid-sound.
        tap(voiceRow(main, 2, R.id.im_voice_play));
        // Read right after the tap, so it is the writer of row 2's sound.
        Thread second = AudioPlayer.getInstance().writerThread;
        secondGoesOn.countDown();
        second.join(10000);
        settle();

        byte[] sound = played.toByteArray();
        // The first sound got out only its first 512 KiB write; everything after it is the second
        // sound's full recording, 524288 + 716800 = 1241088 bytes in all.
        assertArrayEquals(Files.readAllBytes(recording.toPath()), Arrays.copyOfRange(sound, 512 * 1024, sound.length));
        // The last write came from row 2, so this is row 2's rate.
        assertEquals(69660, playedRate);
        // Row 2 ends reset and the track is released even though the first writer ended while the
        // second was still writing.
        assertPlaying(main, 2, false);
        assertNull(AudioPlayer.getInstance().audioTrack);
    }

    @Test
    public void stopEndsTheSoundAndResetsTheRow() throws Exception {
        File recording = file(outputDir, "record_01-02-2026_10-00-00.pcm", 700 * 1024, 1000);
        MainActivity main = mainWith(recording);
        // Row 4's first write is held by the speaker, since letGo is never counted down in this
        // test.
        tap(voiceRow(main, 4, R.id.im_voice_play));
        assertPlaying(main, 4, true);
        Thread writer = AudioPlayer.getInstance().writerThread;

        // Stop is tapped while that first write is still held.
        tap(voiceRow(main, 4, R.id.im_voice_stop));
        writer.join(5000);
        settle();
        assertPlaying(main, 4, false);
        assertNull(AudioPlayer.getInstance().audioTrack);
        assertEquals(25895, playedRate);
        // Only the 512 KiB write already in flight reached the track; none of the remaining 188
        // KiB was written after stop.
        assertEquals(512 * 1024, played.size());
    }

    @Test
    public void missingOrEmptyRecordingShowsItsMessageAndPlaysNothing() throws Exception {
        // No recording has been picked yet, so play has no file to read.
        MainActivity main = startMain();
        tap(voiceRow(main, 0, R.id.im_voice_play));
        assertEquals(main.getString(R.string.text_recording_file_not_found), toast());

        // A file that exists but holds zero bytes.
        File empty = file(outputDir, "record_empty.pcm", 0, 1000);
        main = mainWith(empty);
        tap(voiceRow(main, 0, R.id.im_voice_play));
        assertEquals(main.getString(R.string.text_recording_file_not_readable), toast());

        // Points the main screen at a path that does not exist, after a real file had been loaded.
        main.currentFilePath = new File(outputDir, "gone.pcm").getPath();
        tap(voiceRow(main, 0, R.id.im_voice_play));
        assertEquals(main.getString(R.string.text_recording_file_not_found), toast());
        assertPlaying(main, 0, false);
        // None of the three cases wrote any byte to a track.
        assertEquals(0, played.size());
    }
}
