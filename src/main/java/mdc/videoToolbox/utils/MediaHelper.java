package mdc.videoToolbox.utils;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * A video file's own values, read with MediaMetadataRetriever; 0 when the file does not say.
 */
public class MediaHelper {

    public static int GetWidth(Uri uri) {
        return read(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public static int GetHeight(Uri uri) {
        return read(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public static int GetBitRate(Uri uri) {
        return read(uri, MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    public static int GetFrameRate(Uri uri) {
        return read(uri, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
    }

    private static int read(Uri uri, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.getPath());
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : (int) Float.parseFloat(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
