/*
 * Copies a file or a whole folder tree into another folder, recursing once per child and copying
 * plain files in 8 KB chunks.
 */
package mdc.videoToolbox.file;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Copies the file, or the folder with all it holds, into targetFolder, which is made when
     * missing.
     */
    public static void copyFileOrDirectory(String source, String targetFolder) {
        File src = new File(source);
        // The copy keeps the source's name: copying a/b into c makes c/b.
        File target = new File(targetFolder, src.getName());
        try {
            if (src.isDirectory()) {
                String[] children = src.list();
                target.mkdirs();
                // When the listing returns null, the folder is still made but nothing is copied
                // into it.
                for (String child : children == null ? new String[0] : children) {
                    copyFileOrDirectory(new File(src, child).getPath(), target.getPath());
                }
            } else {
                new File(targetFolder).mkdirs();
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                }
            }
        } catch (IOException e) {
            // Each call has its own catch, so a failing child is logged and its siblings are still
            // copied.
            Log.e(TAG, "copy " + source, e);
        }
    }
}
