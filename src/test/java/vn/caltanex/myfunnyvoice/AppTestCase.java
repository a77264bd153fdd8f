/*
 * A Robolectric base for the screen tests. Before each test it sends AsyncTask work to a paused
 * executor and empties a shared folder that stands for external storage. Its helpers start the
 * main screen, build screens from the intents they start, tap views, answer dialogs and read
 * toasts. Background work runs only when asked, so every action that can start a task ends with
 * settle, which alternates between running queued tasks and idling the main looper until no task
 * is left. Other helpers create files of a given size and time, grant permissions and set the
 * write-settings mode.
 */
package vn.caltanex.myfunnyvoice;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.audio.AudioUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import vn.caltanex.myfunnyvoice.activities.MainActivity;
import vn.caltanex.myfunnyvoice.activities.MyOutputFileActivity;

/**
 * Runs the app as a user would: the main screen from the manifest, taps on its views, answers to
 * dialogs, and the screens it opens built from the intents it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Tasks queued here do nothing until runAll, which settle calls.
     */
    public PausedExecutorService background = new PausedExecutorService();
    public File outputDir;

    @Before
    public void setUpHost() throws IOException {
        // The executor is swapped before any test code runs, so every AsyncTask lands in the
        // paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // One storage folder for the whole run, emptied before each test, as a device keeps one:
        // FileProvider remembers the folder it first saw.
        Path storage = Paths.get("target", "external-storage").toAbsolutePath();
        if (Files.exists(storage)) {
            try (Stream<Path> paths = Files.walk(storage)) {
                // Deleting in reverse order removes children before their folders, since
                // File.delete fails on a folder that is not empty.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // Read after the storage folder is set, so the record folder lies inside the test folder.
        outputDir = new File(AudioUtils.getRecordDirectory());
        outputDir.mkdirs();
    }

    public MyFunnyVoiceApplication app() {
        return (MyFunnyVoiceApplication) RuntimeEnvironment.getApplication();
    }

    public MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds the screen that the activity started last, from the intent it started it with. */
    public <T extends Activity> T open(Activity from, Class<T> screen) {
        // Only starts made for a result are found here; a plain startActivity leaves nothing, and
        // the call below then fails.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // The same start is also queued in the plain list of started activities. Popping it here
        // keeps later getNextStartedActivity calls pointing at the next start.
        shadowOf(from).getNextStartedActivity();
        // A start of any other screen fails the test and names the component it found.
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        // setup() runs create, start and resume, as a device would when the screen opens.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the background work and then what it posted, until both are done. */
    public void settle() {
        // The looper is idled first, so posted work that starts tasks gets queued. The loop
        // repeats while runAll still finds tasks, because results posted back can start more work.
        // The final idle delivers what the last tasks posted.
        do {
            // 100 ms of looper time also lets short delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public void tap(View view) {
        view.performClick();
        settle();
    }

    public void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public void answerDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog must already be showing for getButton to return its button. settle
        // follows because an answer can start background work.
        dialog.getButton(button).performClick();
        settle();
    }

    public void confirmDialog() {
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    public String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public View row(RecyclerView list, int position) {
        // An exact 1080 by 6000 measure and layout makes the RecyclerView bind its rows; without a
        // layout pass no view holder exists for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Each name lays out the list again through row, so the text is read from views bound to
        // the current adapter contents.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_file_name)).getText().toString());
        }
        return names;
    }

    /** The main screen with the recording made current through Recent. */
    public MainActivity mainWith(File recording) {
        // The path is saved before the main screen starts, so tapping Recent picks up this
        // recording.
        AudioUtils.saveRecentPath(app(), recording.getPath());
        MainActivity main = startMain();
        tap(main, R.id.btn_recent_record);
        return main;
    }

    public View voiceRow(MainActivity main, int position, int button) {
        return main.voiceListLayout.getChildAt(position).findViewById(button);
    }

    /** My output from the main screen, with storage granted and the folder listed. */
    public MyOutputFileActivity openMyOutput() {
        // Storage is granted before the screen opens, so it lists the folder without asking for
        // permission.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        tap(main, R.id.btn_my_output);
        MyOutputFileActivity output = open(main, MyOutputFileActivity.class);
        // A second settle runs the listing work that the new screen starts during setup.
        settle();
        return output;
    }

    public File file(File dir, String name, int bytes, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < bytes; i++) {
                // Writes the low byte of each index, so the file ends up exactly the requested
                // number of bytes long.
                out.write(i);
            }
        }
        // The time is in milliseconds since the epoch and sets the file's modified time.
        file.setLastModified(modified);
        return file;
    }

    /** The user's answer on the system's write-settings screen. */
    public void writeSettings(boolean allowed) {
        // A denied answer is set as MODE_ERRORED, so the write-settings check fails.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    public void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
