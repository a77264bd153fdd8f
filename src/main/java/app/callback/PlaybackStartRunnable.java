/*
 * Starts playback of the main activity's current file as raw 16-bit mono PCM at the stored sample
 * rate. It reuses the shared AudioPlayer instance in place. First it stops the player and points
 * its listener and state at this start index. Then it resets the byte counters, opens the file and
 * an AudioTrack in streaming mode, and hands writing to a new thread.
 */
package app.callback;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.audio.player.AudioPlayer;
import app.listener.ActivityCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import vn.caltanex.myfunnyvoice.activities.MainActivity;

public class PlaybackStartRunnable implements Runnable {
  public final MainActivity activity;
  public final int startIndex;
  public final int sampleRate;

  public PlaybackStartRunnable(MainActivity activity, int startIndex, int sampleRate) {
    this.activity = activity;
    this.startIndex = startIndex;
    this.sampleRate = sampleRate;
  }

  @Override
  public void run() {
    MainActivity.startPlaybackAnimation(this.activity, this.startIndex);
    AudioPlayer player = AudioPlayer.getInstance();
    String path = activity.currentFilePath;
    ActivityCallback callback = MainActivity.getPlayerListener(activity);
    // Stop runs before the fields are overwritten, so it acts on the previous playback's state.
    player.stop();
    player.listener = callback;
    player.listenerState = startIndex;
    player.filePath = path;
    player.sampleRate = sampleRate;
    player.playing = true;
    player.bytesWritten = 0;
    player.bytesRead = 0;
    // With no current file, only the animation and the player fields change; nothing plays.
    if (path != null) {
      // streaming 16-bit PCM track on the music stream
      int minBufferSize = AudioTrack.getMinBufferSize(player.sampleRate,
          AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
      // The buffer size is the minimum the platform reports for this rate and format.
      AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, player.sampleRate,
          AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
          AudioTrack.MODE_STREAM);
      File file = new File(player.filePath);
      player.buffer = new byte[player.bufferSize];
      try {
        // A missing file is only logged; setup carries on and the track is still started.
        player.inputStream = new FileInputStream(file);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
      // dataSize is the file length in bytes, cast to int.
      player.dataSize = (int) file.length();
      player.audioTrack = track;
      AudioTrack audioTrack = player.audioTrack;
      if (audioTrack != null) {
        audioTrack.play();
        player.writerThread = new Thread(player.new WriterRunnable(null));
        player.writerThread.start();
      }
    }
  }
}
