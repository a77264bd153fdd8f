/*
 * Lists raw PCM recordings from the app's output folder and lets the user browse into subfolders.
 * onCreate binds the views and calls checkPermissionAndLoad. Once read-storage permission is held,
 * loadOutputDirectory prepares the folder and starts FileLoadTask. That task's onPostExecute runs
 * displayFiles, which fills the shared files list through collectFiles, attaches a new
 * RawFileAdapter and sets the empty state. navigateToDirectory later refills the same list in
 * place and relies on that adapter already existing.
 */
package vn.caltanex.myfunnyvoice.activities;

import core.app.util.DialogUtils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RawFileAdapter;
import app.model.ExtensionFileFilter;
import app.model.FileFilterConfig;
import app.model.RecordingItem;
import app.model.type.MediaFormat;
import app.callback.BaseRingtoneActivity;
import app.callback.RawFileFinishAction;
import app.callback.RawFileResultCallback;
import app.callback.RawFileSaveAction;
import app.audio.player.FileExtensions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import vn.caltanex.myfunnyvoice.R;

public class MyRawFileActivity extends BaseRingtoneActivity {

  public RecyclerView fileList;
  public TextView subTitle;
  public TextView emptyText;

  public File outputDir;
  /**
   * The adapter holds this list. collectFiles and navigateToDirectory change its contents but
   * never replace the object, so notifyDataSetChanged keeps working.
   */
  public ArrayList<RecordingItem> files = new ArrayList<>();
  public RawFileAdapter adapter;

  /**
   * Classification list for collectFiles. Any file whose extension is not in it is classed
   * Undefined.
   */
  public ArrayList<String> rawAudioExtensions =
      new ArrayList<>(Arrays.asList(FileExtensions.pcmExtensions));

  /**
   * Static forwarders let other classes reach this activity's methods, including the private
   * displayFiles and navigateToDirectory.
   */
  public static void reloadWithPermission(MyRawFileActivity activity) {
    activity.checkPermissionAndLoad();
  }

  public static void loadFiles(MyRawFileActivity activity, File parentDir) {
    activity.displayFiles(parentDir);
  }

  public static void openDirectory(MyRawFileActivity activity, String path) {
    activity.navigateToDirectory(path);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_raw_file);

    subTitle = findViewById(R.id.tv_output_sub_title);

    fileList = findViewById(R.id.rv_output_file);
    emptyText = findViewById(R.id.tv_no_file_available);

    checkPermissionAndLoad();

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode) {
      // Must match the request code used in checkPermissionAndLoad.
      case 2710: {
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          DialogUtils.showMessage(this,
              getString(R.string.text_need_to_grant_read_my_recording_permission),
              new RawFileSaveAction(this));
        } else {
          loadOutputDirectory();
        }
        break;
      }

    }
  }

  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.im_close: {
        onBackPressed();
        break;
      }

    }
  }

  public final void checkPermissionAndLoad() {
    // Read permission only. Below Android M it is granted at install, so loading proceeds
    // directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 2710);
    } else {
      loadOutputDirectory();
    }
  }

  public final FileFilterConfig createFilter() {
    FileFilterConfig filterConfig = new FileFilterConfig();
    filterConfig.filterMode = 0;
    // The filter is built from the PCM extensions only, not the full audio list.
    filterConfig.extensions = FileExtensions.pcmExtensions;

    return filterConfig;
  }

  public final void loadOutputDirectory() {
    String outPath = DialogUtils.getOutputPath();
    outputDir = new File(outPath);
    // On mkdirs failure the message is shown but loading still continues. listFiles then yields
    // null and collectFiles returns an empty list.
    if (!outputDir.exists()) {
      boolean result = outputDir.mkdirs();
      if (!result) {
        DialogUtils.showMessage(this,
            getString(R.string.text_my_output_file_output_folder_not_found),
            new RawFileFinishAction(this));
      }
    }

    subTitle.setText(outPath);
    new FileLoadTask(outputDir).execute();
  }

  /**
   * The empty state is set inside displayFiles, which onPostExecute runs on the UI thread that its
   * views need.
   */
  class FileLoadTask extends AsyncTask<Void, Void, Void> {

    public File directory;

    public FileLoadTask(File directory) {
      this.directory = directory;
    }

    @Override
    public void onPreExecute() {
      super.onPreExecute();

      showProgress(getString(R.string.progress_dialog_loading));

    }

    @Override
    public Void doInBackground(Void... voids) {
      return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // displayFiles also sets the empty state, so the progress dialog is dismissed right after
      // it.
      displayFiles(directory);

      dismissProgress();
    }
  }

  private void displayFiles(File parentDir) {
    // The list is cleared, then filled and returned as the same object by collectFiles.
    files.clear();

    ExtensionFileFilter filter = new ExtensionFileFilter(createFilter());

    files = collectFiles(files, parentDir, filter);

    adapter = new RawFileAdapter(this, files, new RawFileResultCallback(this));

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    fileList.setLayoutManager(layoutManager);
    fileList.setHasFixedSize(true);
    fileList.setAdapter(adapter);

    // Empty-state visibility is computed only after files has been refilled.
    boolean empty = files == null || files.size() == 0;
    emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    fileList.setVisibility(empty ? View.GONE : View.VISIBLE);

    adapter.notifyDataSetChanged();
  }

  public final ArrayList<RecordingItem> collectFiles(ArrayList<RecordingItem> files,
      File parentDir, ExtensionFileFilter filter) {

    try {
      // A null result (path is not a directory, or an I/O error) makes the loop throw the
      // NullPointerException handled below.
      File[] fs = parentDir.listFiles(filter);
      for (File f : fs) {
        if (!f.canRead()) continue;
        RecordingItem item = new RecordingItem();

        item.name = f.getName();
        item.extension = DialogUtils.getFileExtension(item.name);
        item.isDirectory = f.isDirectory();
        item.path = f.getAbsolutePath();
        item.lastModified = f.lastModified();
        // Directories get no format. Files are RawAudio or Undefined only.
        if (f.isFile()) {
          if (rawAudioExtensions.contains(item.extension)) {
            item.format = MediaFormat.RawAudio;
          } else {
            item.format = MediaFormat.Undefined;
          }
        }
        files.add(item);
      }
      // The sort includes any parent entry added by navigateToDirectory, so its place depends on
      // RecordingItem's ordering.
      Collections.sort(files);
    } catch (NullPointerException e) {
      e.printStackTrace();
      // On failure, entries passed in are dropped, and the same list, now empty, is returned.
      files.clear();
    }

    return files;
  }

  private void navigateToDirectory(String path) {
    // Clearing in place keeps the adapter's list reference valid.
    files.clear();
    File directory = new File(path);

    fileList.scrollToPosition(0);

    // entry that leads back to the parent directory
    if (!path.equals(outputDir.getAbsolutePath())) {
      RecordingItem rootItem = new RecordingItem();
      rootItem.name = getString(R.string.text_label_parent_dir_main);
      rootItem.isDirectory = true;
      File parent = directory.getParentFile();
      // At a filesystem root such as "/", getParentFile is null, so the back entry points at the
      // directory itself.
      if (parent == null) {
        rootItem.path = directory.getAbsolutePath();
      } else {
        rootItem.path = parent.getAbsolutePath();
      }
      rootItem.lastModified = directory.lastModified();
      files.add(rootItem);
    }

    ExtensionFileFilter filter = new ExtensionFileFilter(createFilter());
    files = collectFiles(files, directory, filter);

    // Only the adapter is notified. The empty text and list visibility are not updated here.
    adapter.notifyDataSetChanged();
  }

}
