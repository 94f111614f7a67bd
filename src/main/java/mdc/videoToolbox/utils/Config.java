/*
 * Directory name constants for the app folder and for its compressed-video and temp subpaths. The
 * subpaths start and end with a slash so they can be joined after a base path.
 */
package mdc.videoToolbox.utils;

public class Config {
    public final static String VIDEO_COMPRESSOR_APPLICATION_DIR_NAME = "VideoCompressor";
    public final static String VIDEO_COMPRESSOR_COMPRESSED_VIDEOS_DIR = "/Compressed Videos/";

    public final static String VIDEO_COMPRESSOR_TEMP_DIR = "/Temp/";
}
