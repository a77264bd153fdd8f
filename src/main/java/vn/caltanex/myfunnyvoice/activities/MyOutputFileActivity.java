/*
 * Lists the app's output folder as a browsable list of audio entries and lets the user open,
 * share, delete, or set an entry as ringtone, alarm or notification sound. onCreate binds the
 * views and calls checkPermissionAndLoad. Once write-storage permission is held,
 * loadOutputDirectory makes sure the folder exists and starts FileLoadTask. That task's
 * onPostExecute runs displayFiles, which fills the shared files list through collectFiles and
 * attaches a new OutputFileAdapter. Folder navigation then refills that same list in place and
 * notifies the adapter, so displayFiles must have run first.
 */
package vn.caltanex.myfunnyvoice.activities;

import core.app.util.DialogUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OutputFileAdapter;
import app.model.ExtensionFileFilter;
import app.model.FileFilterConfig;
import app.model.RecordingItem;
import app.model.type.MediaFormat;
import app.callback.BaseRingtoneActivity;
import app.callback.OutputFileActionListener;
import app.callback.OutputFileConfirmCallback;
import app.callback.OutputFileDeleteCallback;
import app.callback.OutputFileFinishCallback;
import app.callback.SetAlarmCallback;
import app.callback.SetNotificationCallback;
import app.callback.SetRingtoneCallback;
import app.audio.player.FileExtensions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import vn.caltanex.myfunnyvoice.R;

public class MyOutputFileActivity extends BaseRingtoneActivity {

  public RecyclerView fileList;
  public TextView subTitle;
  public TextView emptyText;

  public File outputDir;
  /**
   * Shared list the adapter is built on. collectFiles returns the list it was given, and
   * navigateToDirectory clears it, so this field keeps pointing at the object the adapter holds.
   */
  public ArrayList<RecordingItem> files = new ArrayList<>();
  public OutputFileAdapter adapter;

  /**
   * Lookup lists used by collectFiles. Raw extensions are tested first, so an extension found in
   * both lists is classed RawAudio.
   */
  public ArrayList<String> audioExtensions =
      new ArrayList<>(Arrays.asList(FileExtensions.extensions));
  public ArrayList<String> rawAudioExtensions =
      new ArrayList<>(Arrays.asList(FileExtensions.pcmExtensions));

  /**
   * Static forwarders like this let other classes reach this activity's methods, including the
   * private displayFiles, updateEmptyState and navigateToDirectory.
   */
  public static void reloadWithPermission(MyOutputFileActivity activity) {
    activity.checkPermissionAndLoad();
  }

  public static void openVideoFile(MyOutputFileActivity activity, String fileName) {
    activity.openVideo(fileName);
  }

  public static void openAudioFile(MyOutputFileActivity activity, String fileName) {
    activity.openAudio(fileName);
  }

  public static void shareAudioFile(MyOutputFileActivity activity, String fileName) {
    activity.shareFile(fileName);
  }

  public static void askRemoveItem(MyOutputFileActivity activity, RecordingItem item) {
    activity.confirmRemoveItem(item);
  }

  public static void askDefaultNotification(MyOutputFileActivity activity, String name,
      String path) {
    activity.setDefaultNotification(name, path);
  }

  public static void askDefaultAlarm(MyOutputFileActivity activity, String name, String path) {
    activity.setDefaultAlarm(name, path);
  }

  public static void askDefaultRingtone(MyOutputFileActivity activity, String name,
      String path) {
    activity.setDefaultRingtone(name, path);
  }

  public static void refreshEmptyState(MyOutputFileActivity activity) {
    activity.updateEmptyState();
  }

  /**
   * Returns the live list, not a copy, so a caller's changes show up in the adapter after a
   * notify.
   */
  public static ArrayList<RecordingItem> getFiles(MyOutputFileActivity activity) {
    return activity.files;
  }

  public static void loadFiles(MyOutputFileActivity activity, File parentDir) {
    activity.displayFiles(parentDir);
  }

  public static void openDirectory(MyOutputFileActivity activity, String path) {
    activity.navigateToDirectory(path);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_output_file);

    subTitle = findViewById(R.id.tv_output_sub_title);

    fileList = findViewById(R.id.rv_output_file);
    emptyText = findViewById(R.id.tv_no_file_available);

    // Loading starts only after the views are bound, because loadOutputDirectory writes subTitle
    // and the task fills fileList.
    checkPermissionAndLoad();

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode) {
      // Must match the request code passed in checkPermissionAndLoad.
      case 2709: {
        // Android delivers empty result arrays when the request is cancelled, and that counts as a
        // denial here.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          DialogUtils.showMessage(this,
              getString(R.string.text_need_to_grant_read_my_output_permission),
              new OutputFileConfirmCallback(this));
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
    // Below Android M, permissions are granted at install, so loading goes straight ahead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2709);
    } else {
      loadOutputDirectory();
    }
  }

  public final FileFilterConfig createFilter() {
    FileFilterConfig filterConfig = new FileFilterConfig();
    filterConfig.filterMode = 0;
    filterConfig.extensions = FileExtensions.extensions;

    return filterConfig;
  }

  public final void loadOutputDirectory() {
    String outPath = DialogUtils.getOutputPath();
    outputDir = new File(outPath);
    // If mkdirs fails, the message is shown but execution continues. The missing folder's listing
    // then comes back empty through collectFiles' null handling.
    if (!outputDir.exists()) {
      boolean result = outputDir.mkdirs();
      if (!result) {
        DialogUtils.showMessage(this,
            getString(R.string.text_my_output_file_output_folder_not_found),
            new OutputFileFinishCallback(this));
      }
    }

    subTitle.setText(outPath);
    // execute() runs onPreExecute at once on this thread, so the progress dialog appears before
    // this method returns.
    new FileLoadTask(outputDir).execute();
  }

  /**
   * Builds the listing in onPostExecute, on the UI thread that its views need. The progress dialog
   * stays up from onPreExecute until then.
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
      // displayFiles must come first: it creates the adapter that updateEmptyState notifies, and
      // fills the list it measures.
      displayFiles(directory);

      updateEmptyState();

      dismissProgress();
    }
  }

  private void updateEmptyState() {
    // A null list is treated like an empty one, so the empty text is shown.
    boolean empty = files == null || files.size() == 0;
    emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    fileList.setVisibility(empty ? View.GONE : View.VISIBLE);

    adapter.notifyDataSetChanged();
  }

  private void displayFiles(File parentDir) {
    // The list is cleared, then collectFiles appends into it and returns the same object.
    files.clear();

    ExtensionFileFilter filter = new ExtensionFileFilter(createFilter());

    files = collectFiles(files, parentDir, filter);

    // A new adapter is created on every call, wrapping the current files list.
    adapter = new OutputFileAdapter(this, files, new OutputFileActionListener(this));

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    fileList.setLayoutManager(layoutManager);
    fileList.setHasFixedSize(true);
    fileList.setAdapter(adapter);

  }

  public final void openVideo(String fileName) {
    Intent intent = new Intent(Intent.ACTION_VIEW);

    File videoFile = new File(fileName);
    // The authority must match the FileProvider declared for the app. getUriForFile throws
    // IllegalArgumentException for a file outside that provider's configured paths.
    Uri videoURI = FileProvider.getUriForFile(this, "vn.caltanex.myfunnyvoice.fileprovider",
        videoFile);

    intent.setDataAndType(videoURI, "video/*");
    // The grant lets the receiving viewer read the content URI without its own storage permission.
    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivity(intent);
  }

  public final void openAudio(String fileName) {
    Intent intent = new Intent(Intent.ACTION_VIEW);

    File audioFile = new File(fileName);
    Uri audioURI = FileProvider.getUriForFile(this, "vn.caltanex.myfunnyvoice.fileprovider",
        audioFile);

    intent.setDataAndType(audioURI, "audio/*");
    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivity(intent);
  }

  public final void shareFile(String fileName) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);

    File audioFile = new File(fileName);
    Uri audioURI = FileProvider.getUriForFile(this, "vn.caltanex.myfunnyvoice.fileprovider",
        audioFile);

    shareIntent.setType("audio/*");
    shareIntent.putExtra(Intent.EXTRA_STREAM, audioURI);
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivity(Intent.createChooser(shareIntent, getString(R.string.text_share_audio)));
  }

  public final ArrayList<RecordingItem> collectFiles(ArrayList<RecordingItem> files,
      File parentDir, ExtensionFileFilter filter) {

    try {
      // listFiles returns null when parentDir is not a readable directory. Iterating fs then
      // throws the NullPointerException caught below.
      File[] fs = parentDir.listFiles(filter);
      for (File f : fs) {
        // Unreadable entries are dropped rather than listed.
        if (!f.canRead()) continue;
        RecordingItem item = new RecordingItem();

        item.name = f.getName();
        item.extension = DialogUtils.getFileExtension(item.name);
        item.isDirectory = f.isDirectory();
        item.path = f.getAbsolutePath();
        item.lastModified = f.lastModified();
        // Only plain files get a format. Directories keep whatever default RecordingItem gives
        // them.
        if (f.isFile()) {
          if (rawAudioExtensions.contains(item.extension)) {
            item.format = MediaFormat.RawAudio;
          } else if (audioExtensions.contains(item.extension)) {
            item.format = MediaFormat.Audio;
          } else {
            item.format = MediaFormat.Undefined;
          }
        }
        files.add(item);
      }
      // The whole list is sorted, including a parent entry put there by navigateToDirectory, so
      // that entry's position follows RecordingItem's own ordering.
      Collections.sort(files);
    } catch (NullPointerException e) {
      e.printStackTrace();
      // On failure, entries passed in are dropped, and the same list, now empty, is returned.
      files.clear();
    }

    return files;
  }

  public final void confirmRemoveItem(RecordingItem item) {

    DialogUtils.showConfirm(this, getString(R.string.text_remove_item_confirm, item.name),
        new OutputFileDeleteCallback(this, item));

  }

  public final void setDefaultRingtone(String name, String path) {

    try {
      // The catch covers only errors raised while building or showing the confirmation. The actual
      // change is made later by SetRingtoneCallback.
      DialogUtils.showConfirm(this, getString(R.string.text_confirm_set_default_ringtone, name),
          new SetRingtoneCallback(this, path));
    } catch (Exception e) {
      e.printStackTrace();
      DialogUtils.showError(this, getString(R.string.text_error_change_default_ringtone), true);
    }
  }

  public final void setDefaultAlarm(String name, String path) {

    try {
      DialogUtils.showConfirm(this, getString(R.string.text_confirm_set_default_alarm, name),
          new SetAlarmCallback(this, path));
    } catch (Exception e) {
      e.printStackTrace();
      DialogUtils.showError(this, getString(R.string.text_error_change_default_alarm), true);
    }
  }

  public final void setDefaultNotification(String name, String path) {

    try {
      DialogUtils.showConfirm(this, getString(R.string.text_confirm_set_default_notification, name),
          new SetNotificationCallback(this, path));
    } catch (Exception e) {
      e.printStackTrace();
      DialogUtils.showError(this, getString(R.string.text_error_change_default_notification),
          true);
    }
  }

  private void navigateToDirectory(String path) {
    // Clearing keeps the same list object, so the existing adapter sees the new contents after the
    // notify at the end.
    files.clear();
    File directory = new File(path);

    fileList.scrollToPosition(0);

    // entry that leads back to the parent directory
    if (!path.equals(outputDir.getAbsolutePath())) {
      RecordingItem rootItem = new RecordingItem();
      rootItem.name = getString(R.string.text_label_parent_dir_main);
      rootItem.isDirectory = true;
      File parent = directory.getParentFile();
      // getParentFile is null at a filesystem root such as "/", so the back entry then points at
      // the directory itself.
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

    // Only the adapter is notified here. Empty-text visibility is not recomputed.
    adapter.notifyDataSetChanged();
  }

}
