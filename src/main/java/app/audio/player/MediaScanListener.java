/*
 * Completion callback for a media scan that ignores the scanned path and the content Uri it
 * reports.
 */
package app.audio.player;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanListener() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
