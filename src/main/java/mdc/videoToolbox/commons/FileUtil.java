/*
 * Builds timestamped output files in a folder under public external storage and, after recording,
 * asks the media scanner to index the file and then broadcasts a change notice. getCaptureFile
 * must run first, because it stores the generated name in the static mNameVideo. checkVideoFile
 * later uses that name to find the same file.
 */
package mdc.videoToolbox.commons;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

public class FileUtil {

    private static final SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
    private static final String TAG = "FileUtil";
    /**
     * Last name built by getDateTimeString, without extension; shared by all instances and
     * overwritten by each getCaptureFile call that reaches a writable folder.
     */
    public static String mNameVideo;
    public Context mContext;

    /**
     * Returns null when the folder can't be created or isn't writable; otherwise a file named with
     * the pattern yyyy-MM-dd-HH-mm-ss followed by ext, so ".mp4" gives six dash-joined date and
     * time fields then ".mp4".
     */
    public static File getCaptureFile(final String type, final String ext, final String dirName) {
        final File dir = new File(Environment.getExternalStoragePublicDirectory(type), dirName);
        if (dir.exists() || dir.mkdirs()) {
            if (dir.canWrite())
                return new File(dir, getDateTimeString() + ext);
        }
        return null;
    }

    public void checkVideoFile(final Context context, final String type, final String ext, final String dirName) {
        mContext = context;
        final File dir = new File(Environment.getExternalStoragePublicDirectory(type), dirName);
        if (!dir.exists()) {
            Log.d(TAG, "Dir file has not been created");
        } else {
            File file = new File(dir, mNameVideo + ext);
            if (file.exists()) {
                Log.d("-PATH", file.getPath());
                MediaScannerConnection.scanFile(mContext,
                        new String[]{file.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Intent intent = new Intent();
                                intent.setAction(Const.RESPONE);
                                intent.putExtra(Const.RESPONE, Const.RESPONE_FPS_CHANEGE_PREVIEW);
                                mContext.sendBroadcast(intent);
                            }
                        });
            } else {
                Log.d(TAG, "Video file has not been created");
            }
        }
    }

    private static String getDateTimeString() {
        final GregorianCalendar now = new GregorianCalendar();
        mNameVideo = mDateTimeFormat.format(now.getTime());
        return mNameVideo;
    }

}
