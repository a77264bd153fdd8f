/*
 * Shows a list of RecordingItem entries as RecyclerView rows, each with an icon, name,
 * size/duration text, last-edit time and action buttons. Every bind builds new click-listener
 * objects that hold this adapter and the row's item. When tapped, they read the public listener
 * field and cast it to OutputFileActionListener to reach the activity. Size and media duration are
 * read from disk on each bind, and view holders are marked non-recyclable.
 */
package app.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.FileActionListener;
import app.model.RecordingItem;
import app.model.type.MediaFormat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import shared.common.util.AppUtils;

import vn.caltanex.myfunnyvoice.R;

public class OutputFileAdapter extends RecyclerView.Adapter<OutputFileAdapter.OutputFileViewHolder> {
    /**
     * Every click listener casts this to OutputFileActionListener, so it must be that class or
     * null; null turns all row taps into no-ops.
     */
    public FileActionListener listener;
    public Context context;
    /**
     * The caller's list is kept by reference, so getItemCount and onBindViewHolder see any removal
     * made elsewhere through that same list.
     */
    public ArrayList<RecordingItem> files;

    public OutputFileAdapter(Context context, ArrayList<RecordingItem> files, FileActionListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public OutputFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_output_file, parent, false);
        return new OutputFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OutputFileViewHolder outputFileViewHolder, int position) {
        // A null entry skips all binding and leaves the row exactly as inflated, with no click
        // handlers.
        RecordingItem file = files.get(position);
        if (file != null) {
            // One open listener is shared by the name, date and icon, so a tap on any of them does
            // the same thing.
            final OutputFileOpenClickListener openClickListener = new OutputFileOpenClickListener(this, file);
            outputFileViewHolder.fileNameView.setOnClickListener(openClickListener);
            outputFileViewHolder.lastModifiedView.setOnClickListener(openClickListener);
            outputFileViewHolder.previewView.setOnClickListener(openClickListener);

            outputFileViewHolder.ringtoneButton.setOnClickListener(new OutputFileRingtoneClickListener(this, file));

            outputFileViewHolder.notificationButton.setOnClickListener(new OutputFileNotificationClickListener(this, file));

            outputFileViewHolder.alarmButton.setOnClickListener(new OutputFileAlarmClickListener(this, file));

            outputFileViewHolder.shareButton.setOnClickListener(new OutputFileShareButtonClickListener(this, file));

            outputFileViewHolder.removeButton.setOnClickListener(new OutputFileRemoveClickListener(this, file));

            // Directories get the folder icon and no size text, and the file is never probed on
            // disk.
            if (file.isDirectory){
                outputFileViewHolder.previewView.setImageResource(R.drawable.ic_folder);
                outputFileViewHolder.sizeDurationView.setVisibility(View.GONE);
            } else {
                outputFileViewHolder.sizeDurationView.setVisibility(View.VISIBLE);
                // RawAudio, Undefined and Document all fall back to the generic file icon.
                switch (file.format){
                    case RawAudio:
                    case Undefined:
                        outputFileViewHolder.previewView.setImageResource(R.drawable.ic_file);
                        break;
                    case Audio:
                        outputFileViewHolder.previewView.setImageResource(R.drawable.ic_audio);
                        break;
                    case Video:
                        outputFileViewHolder.previewView.setImageResource(R.drawable.ic_slideshow);
                        break;
                    case Document:
                        outputFileViewHolder.previewView.setImageResource(R.drawable.ic_file);
                        break;
                }

                // The size is always read, but the duration is added only for Audio, Video and
                // Document. Any exception, such as a null duration making parseLong throw, is
                // caught and leaves just the size text, or an empty string if reading the size
                // itself failed.
                String sizeDuration = "";
                try {
                    File f = new File(file.path);
                    sizeDuration = AppUtils.formatFileSize(f.length());
                    if (file.format != MediaFormat.Undefined && file.format != MediaFormat.RawAudio){
                        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                        Uri fileUri = Uri.fromFile(f);
                        String duration;
                        try {
                            metadataRetriever.setDataSource(context, fileUri);
                            duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        } finally {
                            metadataRetriever.release();
                        }
                        // METADATA_KEY_DURATION is in milliseconds, and integer division truncates
                        // it, so 45900 ms becomes 45 seconds.
                        int seconds = (int) (Long.parseLong(duration) / 1000);

                        sizeDuration += " | " + AppUtils.formatDuration(seconds);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                outputFileViewHolder.sizeDurationView.setText(sizeDuration);
            }
            outputFileViewHolder.previewView.setContentDescription(file.name);

            outputFileViewHolder.fileNameView.setText(file.name);

            // hh is the 12-hour clock and aa adds the AM/PM marker; both formats follow the device
            // locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());

            // Ringtone, notification and alarm buttons appear only for non-directory Audio, Video
            // or Document items, while share is hidden only for directories.
            boolean isHide = file.isDirectory || file.format == MediaFormat.RawAudio || file.format == MediaFormat.Undefined;

            outputFileViewHolder.shareButton.setVisibility(file.isDirectory ? View.GONE : View.VISIBLE);
            outputFileViewHolder.ringtoneButton.setVisibility(isHide ? View.GONE : View.VISIBLE);
            outputFileViewHolder.notificationButton.setVisibility(isHide ? View.GONE : View.VISIBLE);
            outputFileViewHolder.alarmButton.setVisibility(isHide ? View.GONE : View.VISIBLE);

            Date lastMod = new Date(file.lastModified);
            // The parent-directory entry is recognised only at position 0 with the matching label;
            // it shows the sub-label instead of a timestamp and cannot be removed.
            if (position == 0 && file.name.equals(context.getString(R.string.text_label_parent_dir_main))){
                outputFileViewHolder.lastModifiedView.setText(R.string.text_label_parent_dir_sub);
                outputFileViewHolder.removeButton.setVisibility(View.GONE);
            } else {
                outputFileViewHolder.lastModifiedView.setText(
                        context.getString(R.string.text_last_edit) + " " + dateFormat.format(lastMod) + ", " + timeFormat.format(lastMod)
                );
                outputFileViewHolder.removeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class OutputFileViewHolder extends RecyclerView.ViewHolder {
        public TextView fileNameView;
        public TextView sizeDurationView;
        public TextView lastModifiedView;
        public ImageView ringtoneButton, notificationButton, alarmButton, shareButton, removeButton;
        public ImageView previewView;

        public OutputFileViewHolder(View view) {
            super(view);
            // Because holders are never reused, each bind starts from freshly inflated views.
            setIsRecyclable(false);
            fileNameView = view.findViewById(R.id.tv_file_name);
            lastModifiedView = view.findViewById(R.id.tv_last_modified);
            sizeDurationView = view.findViewById(R.id.tv_size_duration);

            previewView = view.findViewById(R.id.im_preview_output_file);
            ringtoneButton = view.findViewById(R.id.im_set_ringtone_output_file);
            notificationButton = view.findViewById(R.id.im_set_notification_output_file);
            alarmButton = view.findViewById(R.id.im_set_alarm_output_file);
            shareButton = view.findViewById(R.id.im_share_output_file);
            removeButton = view.findViewById(R.id.im_remove_output_file);
        }
    }
}
