/*
 * Shows a list of RecordingItem entries as RecyclerView rows with an icon, name, size/duration
 * text and last-edit time, but no action buttons. Tapping the name, date or icon creates a
 * RawFileClickListener, which casts the adapter's listener to RawFileResultCallback and hands it
 * the item. Size and media duration are read from disk on every bind, and holders are marked
 * non-recyclable.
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

import app.listener.RawFileActionListener;
import app.model.RecordingItem;
import app.model.type.MediaFormat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import shared.common.util.AppUtils;

import vn.caltanex.myfunnyvoice.R;

public class RawFileAdapter extends RecyclerView.Adapter<RawFileAdapter.RawFileViewHolder> {
    /**
     * RawFileClickListener casts this to RawFileResultCallback, so a non-null value must be that
     * type; null disables selection.
     */
    public RawFileActionListener listener;
    public Context context;
    /**
     * The caller's list is kept by reference, so the row count follows later changes to that list.
     */
    public ArrayList<RecordingItem> files;

    public RawFileAdapter(Context context, ArrayList<RecordingItem> files, RawFileActionListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public RawFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_raw_file, parent, false);
        return new RawFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RawFileViewHolder rawFileViewHolder, int position) {
        RecordingItem file = files.get(position);
        // Null entries stay as inflated, with no text and no click handler.
        if (file != null) {
            final RawFileClickListener pickClickListener = new RawFileClickListener(this, file);
            rawFileViewHolder.fileNameView.setOnClickListener(pickClickListener);
            rawFileViewHolder.lastModifiedView.setOnClickListener(pickClickListener);
            rawFileViewHolder.previewView.setOnClickListener(pickClickListener);

            // Directories show the folder icon, hide the size line and skip all disk access.
            if (file.isDirectory){
                rawFileViewHolder.previewView.setImageResource(R.drawable.ic_folder);
                rawFileViewHolder.sizeDurationView.setVisibility(View.GONE);
            } else {
                rawFileViewHolder.sizeDurationView.setVisibility(View.VISIBLE);
                switch (file.format){
                    case RawAudio:
                    case Undefined:
                        rawFileViewHolder.previewView.setImageResource(R.drawable.ic_file);
                        break;
                    case Audio:
                        rawFileViewHolder.previewView.setImageResource(R.drawable.ic_audio);
                        break;
                    case Video:
                        rawFileViewHolder.previewView.setImageResource(R.drawable.ic_slideshow);
                        break;
                    case Document:
                        rawFileViewHolder.previewView.setImageResource(R.drawable.ic_file);
                        break;
                }

                // The duration is added only for Audio, Video and Document. A missing file or
                // missing duration metadata throws, is caught, and leaves only the size text.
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
                            // The finally block releases the retriever whether or not reading
                            // metadata succeeded.
                            metadataRetriever.release();
                        }
                        // Milliseconds are truncated to whole seconds, so 59999 ms becomes 59.
                        int seconds = (int) (Long.parseLong(duration) / 1000);

                        sizeDuration += " | " + AppUtils.formatDuration(seconds);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                rawFileViewHolder.sizeDurationView.setText(sizeDuration);
            }
            rawFileViewHolder.previewView.setContentDescription(file.name);

            rawFileViewHolder.fileNameView.setText(file.name);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());

            Date lastMod = new Date(file.lastModified);
            // The parent-directory label is matched only at position 0, and then the sub-label
            // replaces the timestamp.
            if (position == 0 && file.name.equals(context.getString(R.string.text_label_parent_dir_main))){
                rawFileViewHolder.lastModifiedView.setText(R.string.text_label_parent_dir_sub);
            } else {
                rawFileViewHolder.lastModifiedView.setText(
                        context.getString(R.string.text_last_edit) + " " + dateFormat.format(lastMod) + ", " + timeFormat.format(lastMod)
                );
            }
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class RawFileViewHolder extends RecyclerView.ViewHolder {
        public TextView fileNameView;
        public TextView sizeDurationView;
        public TextView lastModifiedView;
        public ImageView previewView;

        public RawFileViewHolder(View view) {
            super(view);
            // Holders are never reused, so every bind works on a freshly inflated row.
            setIsRecyclable(false);
            fileNameView = view.findViewById(R.id.tv_file_name);
            lastModifiedView = view.findViewById(R.id.tv_last_modified);
            sizeDurationView = view.findViewById(R.id.tv_size_duration);

            // The icon uses the same view id as the output-file row layout.
            previewView = view.findViewById(R.id.im_preview_output_file);
        }
    }
}
