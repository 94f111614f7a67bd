/*
 * Width and height are readable only inside the video package. For a source taller than wide,
 * MediaController passes height as the output width, so RESOLUTION_720P becomes a 720x1280 frame.
 */
package mdc.videoToolbox.video;

/**
 * An output frame size, landscape; the compressor turns it to the source's orientation.
 */
public class Resolution {
    public static final Resolution RESOLUTION_1080P = new Resolution(1920, 1080);
    public static final Resolution RESOLUTION_720P = new Resolution(1280, 720);
    public static final Resolution RESOLUTION_480P = new Resolution(740, 480);
    public static final Resolution RESOLUTION_360P = new Resolution(640, 360);
    public static final Resolution RESOLUTION_QVGA = new Resolution(320, 240);
    public static final Resolution RESOLUTION_QCIF = new Resolution(176, 144);

    final int width;
    final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
