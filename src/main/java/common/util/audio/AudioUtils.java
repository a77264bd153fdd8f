/*
 * Stateless helpers for user feedback and audio files. Toasts and dialogs pass button presses to a
 * ConfirmListener through small listener classes. The rest covers the app's folder on external
 * storage, turning raw PCM into a playable WAV, asking the media scanner to index a path, and
 * storing the recent path in shared preferences. Nothing is kept between calls except that
 * preference, so saveRecentPath has to run before anything reads the recent path back.
 */
package common.util.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import app.audio.player.CancelClickListener;
import app.audio.player.ConfirmClickListener;
import app.audio.player.ConfirmDialogListener;
import app.audio.player.GrayButtonOnShowListener;
import app.audio.player.MediaScanListener;
import app.listener.ConfirmListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioUtils {
    /**
     * A toast; isLong picks Toast.LENGTH_LONG.
     */
    public static void showMessage(Context context, String message, boolean isLong) {
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * A message with one button, which confirms.
     */
    public static void showAlertDialog(Context context, String message, ConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new ConfirmDialogListener(listener))
                .show();
    }

    /**
     * OK confirms and Cancel, drawn grey, cancels.
     */
    public static void showConfirmDialog(Context context, String message, ConfirmListener listener) {
        // The dialog is built with create() rather than show(), so the show listener can be
        // attached before it first appears.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new ConfirmClickListener(listener))
                .setNegativeButton(android.R.string.cancel, new CancelClickListener(listener))
                .create();
        // A dialog's buttons exist only once it is shown, so the grey colouring waits for the show
        // listener, which has to be set before show().
        dialog.setOnShowListener(new GrayButtonOnShowListener(dialog, context));
        dialog.show();
    }

    /**
     * The app's folder on external storage, named like the album of the media it adds.
     */
    public static String getRecordDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyFunnyVoice";
    }

    /**
     * Writes the raw 16-bit mono PCM of pcmFile to wavFile behind a 44-byte RIFF/WAVE header that
     * plays it at sampleRate.
     */
    public static void convertToWav(File pcmFile, File wavFile, int sampleRate) throws IOException {
        // The header records this length, taken before copying, so the WAV sizes match only if the
        // PCM file stays unchanged while it is copied.
        int dataLength = (int) pcmFile.length();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its first 8 bytes: the 36 remaining header bytes
        // plus the data. For 1000 bytes of PCM it is 1036, and the file is 1044 bytes in all.
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        // The fmt chunk is 16 bytes long, format 1 is uncompressed PCM, and the second short gives
        // one channel.
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
        // Each mono 16-bit frame is 2 bytes, so the byte rate is twice the sample rate (44100
        // gives 88200), the block align is 2 and there are 16 bits per sample.
        header.putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataLength);
        // The PCM is copied in 64 KiB chunks after the header. try-with-resources closes both
        // streams even when a read or write fails, and an existing wavFile is overwritten.
        try (InputStream in = new FileInputStream(pcmFile); OutputStream out = new FileOutputStream(wavFile)) {
            out.write(header.array());
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void scanFile(Context context, String path) {
        // Passing null MIME types lets the scanner work out the type from the file itself.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScanListener());
    }

    /**
     * Kept where MainActivity.processRecentAudio reads it back.
     */
    public static void saveRecentPath(Context context, String path) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a read straight after sees the new path.
        context.getSharedPreferences("vn.caltanex.myfunnyvoice.APP_PREF", Context.MODE_PRIVATE)
                .edit().putString("PREF_KEY_RECENT_AUDIO_PATH", path).apply();
    }
}
