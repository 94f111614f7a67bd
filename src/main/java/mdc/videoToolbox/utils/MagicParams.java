/*
 * Public static fields hold a camera view, a Context and a beauty level that starts at 5.
 */
package mdc.videoToolbox.utils;

import android.content.Context;

import mdc.videoToolbox.views.widget.CameraSurfaceView1;

public class MagicParams {
    public static CameraSurfaceView1 magicBaseView;
    public static Context context;
    public static int beautyLevel=5;
}
