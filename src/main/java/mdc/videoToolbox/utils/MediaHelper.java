package mdc.videoToolbox.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

/**
 * A video file's own values, read with MediaMetadataRetriever (the frame rate with MediaExtractor);
 * 0 when the file does not say.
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

    /** The frame rate of the file's video track, 0 when it has none. */
    public static int GetFrameRate(Uri uri) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(uri.getPath());
            int track = findTrack(extractor, "video/");
            if (track < 0) {
                return 0;
            }
            MediaFormat format = extractor.getTrackFormat(track);
            return format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 0;
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            extractor.release();
        }
    }

    /** The first track whose MIME type starts with mimePrefix ("video/", "audio/"), -1 when none does. */
    public static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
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
