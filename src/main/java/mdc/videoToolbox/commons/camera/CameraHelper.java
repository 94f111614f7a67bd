package mdc.videoToolbox.commons.camera;

import android.hardware.Camera;

public class CameraHelper {
    private static final double ASPECT_TOLERANCE = 0.05;

    /**
     * The supported preview size of the picture's aspect ratio whose width is nearest viewWidth;
     * the nearest of all when none has that ratio. Null without parameters.
     */
    public static Camera.Size getOptimalPreviewSize(Camera.Parameters parameters, Camera.Size pictureSize,
                                                    int viewWidth) {
        if (parameters == null) {
            return null;
        }
        Camera.Size sameRatio = null;
        Camera.Size nearest = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            int distance = Math.abs(size.width - viewWidth);
            if (nearest == null || distance < Math.abs(nearest.width - viewWidth)) {
                nearest = size;
            }
            if (pictureSize != null
                    && Math.abs((double) size.width / size.height - (double) pictureSize.width / pictureSize.height) < ASPECT_TOLERANCE
                    && (sameRatio == null || distance < Math.abs(sameRatio.width - viewWidth))) {
                sameRatio = size;
            }
        }
        return sameRatio != null ? sameRatio : nearest;
    }
}
