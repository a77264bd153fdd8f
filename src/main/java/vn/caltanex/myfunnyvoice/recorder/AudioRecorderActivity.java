/*
 * Records from the microphone. onCreate reads its settings from intent extras, builds the recorder
 * config and the visualiser, and starts a one-second timer. startRecording opens an AudioRecord
 * and starts a writer thread that streams raw bytes to filePath. stopRecording clears the volatile
 * flag, waits for that thread, then releases the recorder. Clicks and timer ticks reach the views
 * through static helpers that post to RecorderHelper.mainHandler. The recorder and the thread are
 * created only by a successful startRecording, so stopRecording must come after one.
 */
package vn.caltanex.myfunnyvoice.recorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioRecord;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleveroad.audiovisualization.GLAudioVisualizationView;

import app.recorder.ui.ActivityClickListener;
import app.recorder.ui.BackClickListener;
import app.recorder.ui.DeleteFileCallback;
import app.recorder.ui.FrameRenderer;
import app.recorder.ui.RecordToggleRunnable;
import app.recorder.ui.RecorderHelper;
import app.recorder.ui.TimerDisplayRunnable;
import app.recorder.ui.TimerTickTask;
import app.recorder.ui.config.AudioSource;
import app.recorder.ui.config.ChannelMode;
import app.recorder.ui.config.SampleRate;
import common.util.audio.AudioUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

import vn.caltanex.myfunnyvoice.MyFunnyVoiceApplication;
import vn.caltanex.myfunnyvoice.R;

/**
 * Records 16-bit PCM from the microphone into the file named by the "filePath" extra. Stopping
 * hands the path to the application and finishes with RESULT_OK.
 */
public class AudioRecorderActivity extends Activity {
    public String filePath;
    /**
     * Built once in onCreate from the extras; startRecording reads its source, sample rate,
     * channel setting and audio format.
     */
    public c.d_2 config;

    /**
     * volatile because the writer thread polls it while the UI thread clears it; without that the
     * loop might not see the change and never end.
     */
    public volatile boolean recording = false;
    /**
     * Set to 0 at each start and raised one at a time through incrementElapsedSeconds.
     */
    public int elapsedSeconds = 0;
    public AudioRecord audioRecord;
    /**
     * The minimum buffer size for the config, also used as the size of each chunk the writer
     * reads.
     */
    public int bufferSize;
    public Thread recordThread;
    public Timer timer;
    public FrameRenderer renderer;

    public TextView timerView;
    public TextView statusView;
    public ImageView actionView;

    /**
     * The static forms take the activity explicitly, so the parts in app.recorder.ui can reach
     * its members.
     */
    public static void onActionClick(AudioRecorderActivity activity) {
        // Posted rather than run directly, so the toggle runs on the main thread after the current
        // event has finished.
        RecorderHelper.mainHandler.post(new RecordToggleRunnable(activity));
    }

    public static void onTimerTick(AudioRecorderActivity activity) {
        // Views may only be changed on the main thread, so the timer display update is posted
        // there.
        RecorderHelper.mainHandler.post(new TimerDisplayRunnable(activity));
    }

    public static boolean isRecording(AudioRecorderActivity activity) {
        return activity.recording;
    }

    public static void startRecording(AudioRecorderActivity activity) {
        activity.startRecording();
    }

    public static void stopRecording(AudioRecorderActivity activity, boolean handBack) {
        activity.stopRecording(handBack);
    }

    public static void incrementElapsedSeconds(AudioRecorderActivity activity) {
        activity.elapsedSeconds++;
    }

    public static int getElapsedSeconds(AudioRecorderActivity activity) {
        return activity.elapsedSeconds;
    }

    public static TextView getTimerView(AudioRecorderActivity activity) {
        return activity.timerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_recorder);
        Intent intent = getIntent();
        filePath = intent.getStringExtra("filePath");
        // With no "color" extra the screen is white.
        int color = intent.getIntExtra("color", Color.WHITE);
        config = RecorderHelper.buildConfig((AudioSource) intent.getSerializableExtra("source"),
                (ChannelMode) intent.getSerializableExtra("channel"),
                (SampleRate) intent.getSerializableExtra("sampleRate"));
        if (intent.getBooleanExtra("keepDisplayOn", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The status bar and the visualiser background use a darker shade of the screen colour.
        getWindow().setStatusBarColor(RecorderHelper.darken(color));
        findViewById(R.id.rl_recorder).setBackgroundColor(color);

        timerView = findViewById(R.id.tv_timer);
        statusView = findViewById(R.id.tv_status);
        actionView = findViewById(R.id.im_record);
        actionView.setOnClickListener(new ActivityClickListener(this));
        findViewById(R.id.im_back).setOnClickListener(new BackClickListener(this));

        renderer = new FrameRenderer();
        GLAudioVisualizationView visualizer = new GLAudioVisualizationView.Builder(this)
                .setLayerColors(new int[]{color}).setBackgroundColor(RecorderHelper.darken(color)).build();
        visualizer.linkTo(renderer);
        ((FrameLayout) findViewById(R.id.fl_visualizer)).addView(visualizer);

        // Ticks every second off the UI thread; only ticks while recording count.
        timer = new Timer("Recorder Timer");
        // The first tick comes after one second, then one every second at a fixed rate; the timer
        // runs until onDestroy cancels it.
        timer.scheduleAtFixedRate(new TimerTickTask(this), 1000L, 1000L);

        // With "autoStart" set, recording begins without a tap.
        if (intent.getBooleanExtra("autoStart", false)) {
            startRecording();
        }
    }

    public final void startRecording() {
        try {
            // getMinBufferSize returns a negative error code for settings the device does not
            // support, and the AudioRecord constructor then throws; that lands in the catch below.
            bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channelConfig, config.audioFormat);
            audioRecord = new AudioRecord(config.audioSource, config.sampleRate, config.channelConfig, config.audioFormat, bufferSize);
            // startRecording throws if the AudioRecord failed to initialise, for example without
            // the record permission. The catch shows a toast and returns with recording still
            // false, so no writer thread starts.
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            AudioUtils.showMessage(this, getString(R.string.text_error_record), false);
            return;
        }
        // The flag is set before the thread starts, so the writer's loop condition already holds
        // when it begins.
        recording = true;
        elapsedSeconds = 0;
        timerView.setText(RecorderHelper.formatDuration(0));
        statusView.setText(R.string.text_recorder_recording);
        actionView.setImageResource(R.drawable.ic_record_stop);
        // A new thread for each take; any earlier one has already been joined by stopRecording.
        recordThread = new Thread(new RecordRunnable());
        recordThread.start();
    }

    /**
     * Waits for the writer so the file is complete before it is handed back.
     */
    public final void stopRecording(boolean handBack) {
        // Clearing the flag ends the writer loop after its current read. Joining waits until the
        // output stream is closed, so the file is complete.
        recording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The recorder is stopped and released only after the writer has finished, so read is
        // never called on a released recorder.
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        renderer.calmDown();
        statusView.setText(R.string.text_recorder_tap_to_record);
        actionView.setImageResource(R.drawable.ic_record);
        // Only a hand-back stores the path in the application and returns RESULT_OK. A stop from
        // back or destroy keeps the screen and the result unchanged.
        if (handBack) {
            ((MyFunnyVoiceApplication) getApplication()).setFilePath(filePath);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * With a recorded file, going back asks whether to discard it.
     */
    @Override
    public void onBackPressed() {
        // Back during a take stops it without handing it back, so the file can be offered for
        // discard.
        if (recording) {
            stopRecording(false);
        }
        // The writer creates the file when a take starts, so even a very short take leads to the
        // discard prompt. A file already at this path does too.
        File file = new File(filePath);
        if (file.exists()) {
            AudioUtils.showConfirmDialog(this, getString(R.string.text_confirm_discard_recording), new DeleteFileCallback(this, file));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The take is stopped and its thread joined before the timer and renderer are torn down.
        if (recording) {
            stopRecording(false);
        }
        timer.cancel();
        renderer.release();
        super.onDestroy();
    }

    /**
     * Writes what the recorder reads, raw, until recording is cleared.
     */
    class RecordRunnable implements Runnable {
        @Override
        public void run() {
            // Sized from bufferSize, which startRecording sets before it starts the thread.
            byte[] buffer = new byte[bufferSize];
            // FileOutputStream truncates an existing file, so each new take replaces the previous
            // one at the same path.
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                while (recording) {
                    // read blocks until audio arrives. Zero or negative results, including error
                    // codes, are skipped, and the loop keeps going until the flag is cleared.
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
