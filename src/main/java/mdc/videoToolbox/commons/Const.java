/*
 * Shared keys and codes for broadcast intents: RESPONE serves as both the action and the extra
 * key, and its int value says which setting changed; the string keys name quality settings and
 * response parameters.
 */
package mdc.videoToolbox.commons;

public class Const {
    public static final String CURRENT_QUALITIES = "current_qualities";
    public static final String QUALITIES_BITRATE = "qualities_bitrate";
    public static final String QUALITIES_FPS = "qualities_fps";
    public final static int RESPONE_FPS = 1;
    public final static int RESPONE_BITRATE = 2;
    public final static int RESPONE_FOCUS = 3;
    public static final int RESPONE_FPS_BITRATE = 4;
    public static final int RESPONE_FPS_CHANEGE_PREVIEW = 5;

    public final static String RESPONE_PARAM_FOCUS = "respone_param_focus";
    public final static String RESPONE_PARAM_FPS = "respone_param_fps";
    public final static String RESPONE_PARAM_BITRATE = "respone_param_bitrate";
    public static final String RESPONE = "respone";

}
