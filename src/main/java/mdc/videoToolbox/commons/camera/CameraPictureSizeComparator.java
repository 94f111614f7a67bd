/*
 * Orders camera sizes by width alone, widest first; equal widths compare as zero whatever their
 * heights.
 */
package mdc.videoToolbox.commons.camera;

import android.hardware.Camera;

import java.util.Comparator;

// pick biggest size
public class CameraPictureSizeComparator implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
        return (rhs.width - lhs.width);
    }
}
