/*
 * Reads the screen's pixel width or height by filling a fresh DisplayMetrics from the Activity's
 * default display on every call; both getters go through getMetrics.
 */
package mdc.videoToolbox.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class SizeImage {

    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
