package app.audio.player;

import android.media.AudioTrack;

import app.callback.MainActivityHolder;
import app.callback.PlaybackViewResetRunnable;
import app.listener.ActivityCallback;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * A shared player from getInstance() that streams a file into an AudioTrack on a separate writer
 * thread.
 */
public class AudioPlayer {
    public int dataSize;
    public int bytesWritten = 0;
    public int bytesRead = 0;
    public FileInputStream inputStream = null;
    public byte[] buffer = null;
    public int bufferSize = 512 * 1024;
    public volatile boolean playing = true;
    public AudioTrack audioTrack;
    public String filePath;
    public Thread writerThread;
    public int sampleRate;
    public ActivityCallback listener;
    public int listenerState;
    public static AudioPlayer instance = null;

    public AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public class WriterRunnable implements Runnable {
        // This playback's own track, stream, buffer, size and row, and in run() its own counts.
        // stop() and the next play replace the player's fields while this thread may still run.
        public final AudioTrack track = audioTrack;
        public final FileInputStream input = inputStream;
        public final byte[] data = buffer;
        public final int size = dataSize;
        public final int state = listenerState;

        public WriterRunnable(Noop noop) {
        }

        @Override
        public void run() {
            int bytesRead = 0;
            int bytesWritten = 0;
            // The loop ends after size bytes are written, after stop() clears playing, or when
            // the thread is interrupted.
            while(bytesWritten < size && playing && !Thread.currentThread().isInterrupted() ) {
                try {
                    // Reads up to bufferSize (512 KiB) per pass, so buffer must be allocated to at
                    // least that size before this runnable is made.
                    bytesRead = input.read(data, 0, bufferSize);
                } catch (IOException e) {
                    e.printStackTrace();
                    bytesRead = -1;
                }

                // -1 means the file ended, or could not be read, before size bytes were written.
                if (bytesRead == -1) {
                    break;
                }

                // full audio track
                track.write(data, 0, bytesRead);

                bytesWritten += bytesRead;
            }

            try {
                if (listener != null) {
                    MainActivityHolder holder = (MainActivityHolder) listener;
                    // The UI reset is posted to the main thread. The listener must be a
                    // MainActivityHolder, or the cast throws.
                    holder.activity.runOnUiThread(new PlaybackViewResetRunnable(holder, state));
                }
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    MainActivityHolder holder = (MainActivityHolder) listener;
                    holder.activity.runOnUiThread(new PlaybackViewResetRunnable(holder, state));
                }
            }
            // A stopped playback's track was already released and dropped by stop().
            synchronized (AudioPlayer.this) {
                if (audioTrack == track) {
                    try {
                        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                            audioTrack.stop();
                            audioTrack.release();
                            audioTrack = null;
                            writerThread = null;
                        }
                    } catch (Exception e) {
                        audioTrack = null;
                        writerThread = null;
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * playing is cleared first so the writer loop exits even if the interrupt is missed. The track
     * is then stopped, released and dropped.
     */
    public synchronized void stop() {
        playing = false;
        if (writerThread != null) {
            writerThread.interrupt();
            writerThread = null;
        }
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }
}
