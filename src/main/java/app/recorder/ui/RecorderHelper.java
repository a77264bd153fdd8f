/*
 * Static helpers for the recorder screen. They build a c.d_2 from the source, channel and rate
 * enums, darken a color, and format a count of seconds as a clock string.
 */
package app.recorder.ui;

import android.graphics.Color;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;

import app.recorder.ui.config.AudioSource;
import app.recorder.ui.config.ChannelMode;
import app.recorder.ui.config.SampleRate;

public class RecorderHelper {
    /**
     * Made with no Looper argument while the class loads, so it binds to the Looper of the thread
     * that first touches RecorderHelper. That thread must have a Looper, such as the main thread.
     */
    public static final Handler mainHandler = new Handler();

    /**
     * Chooses by ordinal: CAMCORDER (1) selects the camcorder source and anything else the mic;
     * MONO (1) selects mono input and anything else stereo. The rate is parsed from the constant
     * name, so HZ_44100 gives 44100. Encoding is always 16-bit PCM.
     */
    public static c.d_2 buildConfig(AudioSource source, ChannelMode channelMode, SampleRate sampleRate) {
        return new c.d_2
                .a_2(
                source.ordinal() == 1 ? MediaRecorder.AudioSource.CAMCORDER : MediaRecorder.AudioSource.MIC,
                AudioFormat.ENCODING_PCM_16BIT,
                channelMode.ordinal() == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO,
                Integer.parseInt(sampleRate.name().replace("HZ_", ""))
        )
                ;
    }

    /**
     * Scales each RGB channel by 0.8, truncates the result and keeps alpha unchanged; red 200
     * becomes 160.
     */
    public static int darken(int color) {
        float amount = 0.2F;
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = (int) ((float) red * (1.0F - amount));
        green = (int) ((float) green * (1.0F - amount));
        blue = (int) ((float) blue * (1.0F - amount));
        return Color.argb(alpha, Math.max(red, 0), Math.max(green, 0), Math.max(blue, 0));
    }

    public static String padTwoDigits(int number) {
        // Pads only 0 to 9, so 7 gives "07" while 12 and -3 pass through unchanged.
        return number >= 0 && number <= 9 ? "0" + number : "" + number;
    }

    /**
     * Hours do not wrap: 3725 seconds gives 01:02:05.
     */
    public static String formatDuration(int duration) {
        return padTwoDigits(duration / 3600) + ":" + padTwoDigits(duration / 60 % 60) + ":" + padTwoDigits(duration % 60);
    }
}
