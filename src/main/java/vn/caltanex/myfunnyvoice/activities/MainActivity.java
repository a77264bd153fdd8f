/*
 * Hosts the main voice-changer screen: it obtains an audio file by recording, picking a raw file
 * or reopening the last one saved in preferences, then lists a row per voice effect whose buttons
 * play, stop, share or save that file. The chosen file lives in currentFilePath, which the static
 * helpers at the bottom read when the app.callback runnables and listeners call back into this
 * activity. Play, save and share each go through an AsyncTask that shows progress, posts a
 * callback runnable to the UI thread, then dismisses progress. Request codes tie permission and
 * activity results back to the action that started them.
 */
package vn.caltanex.myfunnyvoice.activities;

import common.compat.permission.PermissionUtils;
import common.util.audio.AudioUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.startapp.android.publish.adsCommon.StartAppSDK;

import app.audio.player.AudioPlayer;
import app.callback.BaseRingtoneActivity;
import app.callback.PlayRecordingRunnable;
import app.callback.StopAudioRunnable;
import app.callback.ExportRecordingRunnable;
import app.callback.ShareAudioRunnable;
import app.callback.ItemClickListener;
import app.callback.MainActivityHolder;
import app.callback.MainFinishAction;
import app.callback.PlaybackStartRunnable;
import app.callback.EmptyConfirmAction;
import app.callback.EmptyDialogAction;
import app.callback.EmptyPromptAction;
import app.callback.SaveClickListener;
import app.callback.ShareClickListener;
import app.callback.StopClickListener;
import app.listener.ActivityCallback;
import app.model.NameHolder;
import app.recorder.ui.config.AudioSource;
import app.recorder.ui.config.ChannelMode;
import app.recorder.ui.config.SampleRate;

import effects.voice.list.builder.VoiceFactory;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import vn.caltanex.myfunnyvoice.R;
import vn.caltanex.myfunnyvoice.recorder.AudioRecorderActivity;

public class MainActivity extends BaseRingtoneActivity {

    /**
     * Absolute path of the audio file the effects act on; null or empty means no file is chosen
     * yet. Set by onActivityResult and processRecentAudio, read by saveRecordingAs and
     * playRecording.
     */
    public String currentFilePath;

    /**
     * Holds one row per effect; a row's child index is the effectIndex that animatePlayingRow and
     * the click listeners use.
     */
    public LinearLayout voiceListLayout;

    /**
     * Field initializers run before the constructor body, so this value is already set when
     * recordNameFormat is built from it.
     */
    public String recordPrefix = "record_";

    /**
     * Formats a new recording's file name as the literal prefix, then
     * day-month-year_hour-minute-second, then the literal .pcm extension.
     */
    public final DateFormat recordNameFormat;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    public long lastBackPressTime = 0;
    public Toast backToast = null;

    /**
     * Callback object wrapping this activity, handed out through getPlayerListener.
     */
    public ActivityCallback playerListener;

    public MainActivity() {
        recordNameFormat = new SimpleDateFormat("'" + recordPrefix + "'dd-MM-yyyy_HH-mm-ss'.pcm'", Locale.getDefault());
        playerListener = new MainActivityHolder(this);
    }

    /**
     * Switches the row at effectIndex to its playing look; an index with no row is ignored and any
     * exception is only logged.
     */
    public final void animatePlayingRow(int effectIndex) {
        try {
            View rowView = voiceListLayout.getChildAt(effectIndex);
            if (rowView != null) {
                rowView.findViewById(R.id.im_voice_play).setVisibility(View.GONE);
                rowView.findViewById(R.id.im_voice_stop).setVisibility(View.VISIBLE);
                // Scales between 90% and 100% about the view's centre, reversing every 800 ms
                // without end, which gives a pulse that lasts until playRecording clears it.
                Animation pulseAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                pulseAnimation.setDuration(800);
                pulseAnimation.setRepeatMode(Animation.REVERSE);
                pulseAnimation.setRepeatCount(Animation.INFINITE);
                rowView.startAnimation(pulseAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The voice panel with the file label and the choose-audio layout are shown mutually
     * exclusively.
     */
    public final void updatePanelVisibility(boolean showVoicePanel) {
        findViewById(R.id.rl_group_voice_change).setVisibility(showVoicePanel ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_current_file).setVisibility(showVoicePanel ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_choose_audio).setVisibility(showVoicePanel ? View.GONE : View.VISIBLE);
        if (showVoicePanel) {
            TextView currentFileText = findViewById(R.id.tv_current_file);
            currentFileText.setText(currentFilePath);
        }
    }

    /**
     * Inflates one effect row and inserts it at effectIndex, so the child position matches the
     * index passed to ItemClickListener and later to animatePlayingRow.
     */
    public final void addVoiceRow(final String effectName, final int sampleRate, final int effectIndex) {
        RelativeLayout voiceRow = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_voice_row, null, false);
        // The row's view id is set to the effect's sample rate.
        voiceRow.setId(sampleRate);
        voiceRow.setTag(effectName);

        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 0, 0, 10);
        voiceRow.setLayoutParams(rowParams);

        ImageView playButton = voiceRow.findViewById(R.id.im_voice_play);
        ImageView stopButton = voiceRow.findViewById(R.id.im_voice_stop);
        ImageView shareButton = voiceRow.findViewById(R.id.im_voice_share);
        ImageView saveButton = voiceRow.findViewById(R.id.im_voice_save);

        TextView nameText = voiceRow.findViewById(R.id.tv_voice_name);
        nameText.setText(effectName);

        // Each button listener receives this activity together with the effect name and sample
        // rate, so a click can run that effect on currentFilePath.
        playButton.setOnClickListener(new ItemClickListener(this, effectIndex, effectName, sampleRate));
        stopButton.setOnClickListener(new StopClickListener(this, effectName, sampleRate));
        shareButton.setOnClickListener(new ShareClickListener(this, effectName, sampleRate));
        saveButton.setOnClickListener(new SaveClickListener(this, effectName, sampleRate));

        voiceListLayout.addView(voiceRow, effectIndex);
    }

    /**
     * Converts the current raw file into a WAV named after the effect and returns its path; every
     * failure shows a message and returns an empty string, which shareAudio treats as a stop.
     */
    public final String saveRecordingAs(String effectName, int sampleRate) {
        try {
            if ((currentFilePath == null) || "".equals(currentFilePath)) {
                AudioUtils.showMessage(this, getString(R.string.text_recording_file_not_found), false);
                return "";
            }
            File currentFile = new File(currentFilePath);
            if (!currentFile.exists()) {
                AudioUtils.showMessage(this, getString(R.string.text_recording_file_not_found), false);
                return "";
            }
            if (currentFile.length() <= 0) {
                AudioUtils.showMessage(this, getString(R.string.text_recording_file_not_readable), false);
                return "";
            }

            // Example: a source file named record_X.pcm with effectName Robot becomes robot_X.wav
            // inside the record directory; both replace calls change every match in the name.
            final String outputPath = AudioUtils.getRecordDirectory() + "/" + currentFile.getName().replace(recordPrefix, effectName.toLowerCase() + "_").replace(".pcm", ".wav");
            File outputFile = new File(outputPath);
            // One source file and effect name always map to the same output path. A second save or
            // share returns the existing file without converting again, even if sampleRate
            // differs.
            if (outputFile.exists()) {
                AudioUtils.showMessage(this, getString(R.string.text_save_success) + ": " + outputPath, true);
                return outputFile.getAbsolutePath();
            }

            AudioUtils.convertToWav(currentFile, outputFile, sampleRate);
            // Both the source and the new file are passed to the media scanner after conversion.
            AudioUtils.scanFile(this, currentFilePath);
            AudioUtils.scanFile(this, outputPath);
            AudioUtils.showMessage(this, getString(R.string.text_save_success) + ": " + outputPath, true);
            return outputPath;
        } catch (Exception e) {
            e.printStackTrace();
            AudioUtils.showMessage(this, getString(R.string.text_save_error), false);
        }
        return "";
    }

    /**
     * Builds a timestamped target path and opens AudioRecorderActivity with request code 2608;
     * onActivityResult handles the result under the same code.
     */
    public final void startRecording() {
        try {
            String recordDirPath = AudioUtils.getRecordDirectory();
            File recordDir = new File(recordDirPath);
            // Stops when the directory is missing and cannot be created, since the recorder would
            // have no place to write.
            if (!recordDir.exists() && !recordDir.mkdirs()) {
                AudioUtils.showMessage(this, getString(R.string.text_error_record), false);
                return;
            }
            String outputPath = recordDirPath + "/" + recordNameFormat.format(new Date());
            int color = getResources().getColor(R.color.colorWhite);
            // Devices below API 23 record at 11025 Hz and newer ones at 48000 Hz, which matches
            // the two sets of rate values onCreate gives the effect rows.
            SampleRate sampleRate = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? SampleRate.HZ_11025 : SampleRate.HZ_48000;
            // Any playback is stopped before the recorder activity opens.
            stopAudio();
            AudioSource source = AudioSource.MIC;
            ChannelMode channel = ChannelMode.MONO;
            Intent intent = new Intent(this, AudioRecorderActivity.class);
            intent.putExtra("filePath", outputPath);
            intent.putExtra("color", color);
            intent.putExtra("source", source);
            intent.putExtra("channel", channel);
            intent.putExtra("sampleRate", sampleRate);
            // The recorder opens without starting on its own and keeps the screen on while open.
            intent.putExtra("autoStart", false);
            intent.putExtra("keepDisplayOn", true);
            startActivityForResult(intent, 2608);
        } catch (Exception e) {
            e.printStackTrace();
            AudioUtils.showAlertDialog(this, getString(R.string.text_error_record), new EmptyDialogAction(this));
        }
    }

    public final void stopAudio() {
        AudioPlayer.getInstance().stop();
    }

    /**
     * Opens MyRawFileActivity with request code 2717, whose result onActivityResult turns into
     * currentFilePath.
     */
    public final void openRawFileChooser() {
        stopAudio();
        startActivityForResult(new Intent(this, MyRawFileActivity.class), 2717);
    }

    /**
     * Runtime permissions exist only from API 23; below that, or when both are already granted,
     * recording starts at once. Otherwise both are requested under code 2608 and
     * onRequestPermissionsResult resumes the flow.
     */
    public void checkAndStartRecording(View view) {
        if ((Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) &&
                ((PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) ||
                        (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2608);
        } else {
            startRecording();
        }
    }

    /**
     * Needs only storage permission; a request uses code 2708 and a grant leads on to the chooser.
     */
    public void selectRecord(View view) {
        if ((Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) && (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2708);
        } else {
            openRawFileChooser();
        }
    }

    public void openSettings(View view) {
        stopAudio();
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * Asks for confirmation; MainFinishAction receives this activity for the confirm case.
     */
    public void exit(View view) {
        AudioUtils.showConfirmDialog(this, getString(R.string.text_confirm_exit), new MainFinishAction(this));
    }

    public void myAudioOutput(View view) {
        stopAudio();
        startActivity(new Intent(this, MyOutputFileActivity.class));
    }

    /**
     * Reopens the file path last stored under PREF_KEY_RECENT_AUDIO_PATH; a read error is treated
     * like an empty value, which shows the no-recent-file message.
     */
    public void processRecentAudio(View view) {
        NameHolder holder;
        try {
            SharedPreferences sharedPref = getSharedPreferences("vn.caltanex.myfunnyvoice.APP_PREF", Context.MODE_PRIVATE);
            holder = new NameHolder(sharedPref.getString("PREF_KEY_RECENT_AUDIO_PATH", ""));
        } catch (Exception e) {
            e.printStackTrace();
            holder = new NameHolder("");
        }
        if (holder.name.equals("")) {
            AudioUtils.showMessage(this, getString(R.string.text_no_recent_file), false);
        } else {
            try {
                File recentFile = new File(holder.name);
                if (!recentFile.exists()) {
                    AudioUtils.showMessage(this, getString(R.string.text_file_not_found), false);
                } else {
                    // The panel is shown only when the stored path still points to an existing
                    // file.
                    currentFilePath = recentFile.getAbsolutePath();
                    updatePanelVisibility(true);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                AudioUtils.showMessage(this, getString(R.string.text_read_file_error), false);
            }
        }
    }

    /**
     * Permission results: 2708 opens the chooser once the first result is granted, 2608 starts
     * recording only when both results are granted, and any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 2608) {
            if (requestCode == 2708) {
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied and shows the alert.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    stopAudio();
                    // Does the same as openRawFileChooser.
                    startActivityForResult(new Intent(this, MyRawFileActivity.class), 2717);
                    return;
                }
                AudioUtils.showAlertDialog(this, getString(R.string.text_need_to_grant_read_my_recording_permission), new EmptyConfirmAction(this));
            }
            return;
        }
        // Results follow the order of the request array, so index 0 is RECORD_AUDIO and index 1 is
        // WRITE_EXTERNAL_STORAGE.
        if ((grantResults.length > 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            startRecording();
        } else {
            AudioUtils.showAlertDialog(this, getString(R.string.text_need_to_grant_record_permission), new EmptyPromptAction(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave currentFilePath unchanged.
        if (resultCode == RESULT_OK) {
            // Code 2608 is the recorder result and 2717 the chooser result; each takes the path
            // from StopClickListener.getOutputPath() and stores it as the recent path, and any
            // other code is ignored.
            if (requestCode != 2608) {
                if (requestCode == 2717) {
                    currentFilePath = StopClickListener.getOutputPath();
                    AudioUtils.saveRecentPath(this, currentFilePath);
                    // The chooser branch stops playback and shows no message, while the recorder
                    // branch below reports the saved path.
                    stopAudio();
                    updatePanelVisibility(true);
                    return;
                }
                return;
            }
            currentFilePath = StopClickListener.getOutputPath();
            AudioUtils.saveRecentPath(this, currentFilePath);
            AudioUtils.showMessage(this, getString(R.string.text_save_success) + ": " + currentFilePath, true);
            updatePanelVisibility(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms are needed to leave. Example: a press at t shows the toast
        // and stores t; a press at t+2000 fails the check and finishes; a press at t+4000 passes
        // it and shows the toast again.
        if (lastBackPressTime < System.currentTimeMillis() - 3000) {
            backToast = Toast.makeText(this, getString(R.string.text_back_to_exit), Toast.LENGTH_LONG);
            backToast.show();
            lastBackPressTime = System.currentTimeMillis();
            return;
        }
        // Playback is stopped and the hint toast cancelled before the activity finishes.
        AudioPlayer.getInstance().stop();
        startAppAd.onBackPressed();
        if (backToast != null) {
            backToast.cancel();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.text_startapp_id), true);
        setContentView(R.layout.activity_main);
        voiceListLayout = findViewById(R.id.ll_group_voices);
        // Clears any rows from the layout file so the list starts empty before the effect rows are
        // added.
        voiceListLayout.removeAllViews();
        // The rate values differ by API level because recordings are made at 11025 Hz below API 23
        // and at 48000 Hz from it onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            addVoiceRow(VoiceFactory.buildVoiceName(this, R.string.text_voice_normal, 11025, 0, R.string.text_voice_funny), 22050, 1);
            addVoiceRow(VoiceFactory.buildVoiceName(this, R.string.text_voice_chipmunk, 16000, 2, R.string.text_voice_robot), 8500, 3);
            addVoiceRow(VoiceFactory.buildVoiceName(this, R.string.text_voice_slow_motion, 6050, 4, R.string.text_voice_ghost), 5000, 5);
            addVoiceRow(VoiceFactory.buildVoiceName(this, R.string.text_voice_male, 7717, 6, R.string.text_voice_female), 13655, 7);
            addVoiceRow(VoiceFactory.buildVoiceName(this, R.string.text_voice_bee, 41000, 8, R.string.text_voice_elephant), 30000, 9);
        } else {
            addVoiceRow(VoiceFactory.buildVoiceName(this, R.string.text_voice_normal, 48000, 0, R.string.text_voice_funny), 96000, 1);
            addVoiceRow(VoiceFactory.buildVoiceName(this, R.string.text_voice_chipmunk, 69660, 2, R.string.text_voice_robot), 37007, 3);
            addVoiceRow(VoiceFactory.buildVoiceName(this, R.string.text_voice_slow_motion, 25895, 4, R.string.text_voice_ghost), 18769, 5);
            addVoiceRow(VoiceFactory.buildVoiceName(this, R.string.text_voice_male, 33598, 6, R.string.text_voice_female), 59450, 7);
            addVoiceRow(VoiceFactory.buildVoiceName(this, R.string.text_voice_bee, 178503, 8, R.string.text_voice_elephant), 130612, 9);
        }
        // Starts with the choose-audio layout shown, since no file is chosen at launch.
        updatePanelVisibility(false);
    }


    /**
     * The background thread only posts StopAudioRunnable to the main thread and returns at once.
     * The processing itself runs on the UI thread.
     */
    public class ProcessTask extends AsyncTask<Void, Void, Void> {
        /**
         * Gives the callback runnable a reference to the enclosing activity.
         */
        public final MainActivity activity = MainActivity.this;

        public ProcessTask(String effectName, int sampleRate) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProcessing();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The runnable is queued on the main thread before this method returns, so it is
            // queued ahead of onPostExecute and progress is dismissed after it runs.
            runOnUiThread(new StopAudioRunnable(this));
            return null;
        }

        @Override
        public void onPostExecute(Void obj) {
            dismissProgress();
            super.onPostExecute(obj);
        }
    }

    /**
     * This follows the same pattern as ProcessTask. sampleRate and effectIndex are stored for
     * PlayRecordingRunnable to read.
     */
    public class PlayTask extends AsyncTask<Void, Void, Void> {
        public final MainActivity activity = MainActivity.this;
        /**
         * Index of the effect row to animate when playback starts.
         */
        public int effectIndex;
        public int sampleRate;

        public PlayTask(int effectIndex, String effectName, int sampleRate) {
            this.effectIndex = effectIndex;
            this.sampleRate = sampleRate;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProcessing();
        }

        @Override
        public Void doInBackground(Void... params) {
            runOnUiThread(new PlayRecordingRunnable(this));
            return null;
        }

        @Override
        public void onPostExecute(Void obj) {
            dismissProgress();
            super.onPostExecute(obj);
        }
    }

    /**
     * effectName and sampleRate are stored for ExportRecordingRunnable, which runs on the UI thread.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {
        public final MainActivity activity = MainActivity.this;
        public String effectName;
        public int sampleRate;

        public SaveTask(String effectName, int sampleRate) {
            this.effectName = effectName;
            this.sampleRate = sampleRate;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProcessing();
        }

        @Override
        public Void doInBackground(Void... params) {
            runOnUiThread(new ExportRecordingRunnable(this));
            return null;
        }

        @Override
        public void onPostExecute(Void obj) {
            dismissProgress();
            super.onPostExecute(obj);
        }
    }

    /**
     * effectName and sampleRate are stored for ShareAudioRunnable, which runs on the UI thread.
     */
    public class ShareTask extends AsyncTask<Void, Void, Void> {
        public final MainActivity activity = MainActivity.this;
        public String effectName;
        public int sampleRate;

        public ShareTask(String effectName, int sampleRate) {
            this.effectName = effectName;
            this.sampleRate = sampleRate;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProcessing();
        }

        @Override
        public Void doInBackground(Void... params) {
            runOnUiThread(new ShareAudioRunnable(this));
            return null;
        }

        @Override
        public void onPostExecute(Void obj) {
            dismissProgress();
            super.onPostExecute(obj);
        }
    }

    /**
     * The static helpers below expose activity members to the app.callback classes, which receive
     * a MainActivity instance rather than calling its methods directly.
     */
    public static void stopAudioForActivity(
            MainActivity mainActivity) {
        mainActivity.stopAudio();
    }

    public static void startPlaybackAnimation(
            MainActivity mainActivity, int effectIndex) {
        mainActivity.animatePlayingRow(effectIndex);
    }

    public static ActivityCallback getPlayerListener(MainActivity mainActivity) {
        return mainActivity.playerListener;
    }

    /**
     * Checks that currentFilePath names an existing non-empty file, resets every row's icons and
     * pulse, then starts the chosen effect 80 ms later through PlaybackStartRunnable.
     */
    public static void playRecording(MainActivity mainActivity, int effectIndex, int sampleRate) {
        if ((mainActivity.currentFilePath == null) || "".equals(mainActivity.currentFilePath)) {
            AudioUtils.showMessage(mainActivity, mainActivity.getString(R.string.text_recording_file_not_found), false);
            return;
        }
        File audioFile = new File(mainActivity.currentFilePath);
        if (!audioFile.exists()) {
            AudioUtils.showMessage(mainActivity, mainActivity.getString(R.string.text_recording_file_not_found), false);
        } else if (audioFile.length() <= 0) {
            AudioUtils.showMessage(mainActivity, mainActivity.getString(R.string.text_recording_file_not_readable), false);
        } else {
            // Reset every row to its idle state before the new playback starts
            try {
                int childCount = mainActivity.voiceListLayout.getChildCount();
                // Resetting every row first leaves only the effect about to play marked as
                // playing.
                for (int i = 0; i < childCount; i++) {
                    View childAt = mainActivity.voiceListLayout.getChildAt(i);
                    if (childAt != null) {
                        childAt.findViewById(R.id.im_voice_play).setVisibility(View.VISIBLE);
                        childAt.findViewById(R.id.im_voice_stop).setVisibility(View.GONE);
                        childAt.clearAnimation();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // new Handler() binds to the calling thread's looper, so this call needs a thread
                // that has one; the runnable runs after an 80 ms delay.
                new Handler().postDelayed(new PlaybackStartRunnable(mainActivity, effectIndex, sampleRate), 80);
            } catch (Exception e) {
                e.printStackTrace();
                AudioUtils.showMessage(mainActivity, mainActivity.getString(R.string.text_play_error), false);
            }
        }
    }

    /**
     * Saves or reuses the WAV for this effect, then offers it to other apps through a chooser; an
     * empty path from saveRecordingAs means a message was already shown, so nothing is shared.
     */
    public static void shareAudio(MainActivity mainActivity, String effectName, int sampleRate) {
        String outputPath = mainActivity.saveRecordingAs(effectName, sampleRate);
        if ((outputPath == null) || "".equals(outputPath)) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Wraps the file in a content URI under this app's FileProvider authority rather than
        // passing a raw file path to other apps.
        Uri contentUri = FileProvider.getUriForFile(mainActivity, "vn.caltanex.myfunnyvoice.fileprovider", new File(outputPath));
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // Lets the receiving app read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mainActivity.startActivity(Intent.createChooser(shareIntent, mainActivity.getString(R.string.text_share_audio)));
    }

    /**
     * Returns the WAV path, or an empty string when saving failed.
     */
    public static String exportRecording(MainActivity mainActivity, String effectName, int sampleRate) {
        return mainActivity.saveRecordingAs(effectName, sampleRate);
    }

}
