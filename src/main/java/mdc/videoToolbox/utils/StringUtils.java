package mdc.videoToolbox.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * Milliseconds as m:ss, or h:mm:ss from one hour on.
     */
    public static String convertMS(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Bytes in 1024-based units with one decimal, such as "1.5 MB"; below 1 KB as "512 B".
     */
    public static String byteToSizeStr(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
