/*
 * Checks that MagicBaseView.adjustSize rewrites its texture-coordinate buffer for each rotation
 * and flip, and its vertex buffer for a center crop. Each check sets the view's fields, calls
 * adjustSize, then reads the buffer back as eight floats, four x,y pairs in vertex order.
 */
package mdc.videoToolbox.commons.media.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class MagicBaseViewTest {
    /**
     * An empty anonymous subclass is enough, since only adjustSize and the buffers are used. JUnit
     * makes a new test instance for each test, so each test starts from a fresh view, while fields
     * set earlier in a test carry over to its later adjustSize calls.
     */
    private final MagicBaseView view = new MagicBaseView() {
    };

    private static float[] read(FloatBuffer buffer) {
        float[] values = new float[8];
        // Rewinds first, because a buffer left at its limit by an earlier put or read would make
        // get throw BufferUnderflowException.
        buffer.position(0);
        buffer.get(values);
        return values;
    }

    private float[] texture(int rotation, boolean flipHorizontal, boolean flipVertical) {
        view.adjustSize(rotation, flipHorizontal, flipVertical);
        return read(view.gLTextureBuffer);
    }

    @Test
    public void textureCoordinatesTurnWithTheRotationAndFlip() {
        assertArrayEquals(new float[]{0, 1, 1, 1, 0, 0, 1, 0}, texture(0, false, false), 0f);
        assertArrayEquals(new float[]{1, 1, 1, 0, 0, 1, 0, 0}, texture(90, false, false), 0f);
        assertArrayEquals(new float[]{1, 0, 0, 0, 1, 1, 0, 1}, texture(180, false, false), 0f);
        assertArrayEquals(new float[]{0, 0, 0, 1, 1, 0, 1, 1}, texture(270, false, false), 0f);
        // A horizontal flip replaces each x by 1 - x, so the 0 row's (0,1),(1,1),(0,0),(1,0)
        // becomes (1,1),(0,1),(1,0),(0,0).
        assertArrayEquals(new float[]{1, 1, 0, 1, 1, 0, 0, 0}, texture(0, true, false), 0f);
        // The vertical flip comes after the turn: each y of the 90 row is replaced by 1 - y.
        assertArrayEquals(new float[]{1, 0, 1, 1, 0, 0, 0, 1}, texture(90, false, true), 0f);
    }

    @Test
    public void centerCropStretchesTheCubeOverTheLongerSide() {
        view.surfaceWidth = 1080;
        view.surfaceHeight = 1920;
        view.imageWidth = 1280;
        view.imageHeight = 720;
        view.scaleType = MagicBaseView.ScaleType.CENTER_CROP;
        view.adjustSize(0, false, false);
        // The image is 1280/720, about 1.778 wide per unit of height, against the surface's
        // 1080/1920 = 0.5625, so x = 1.778 / 0.5625, about 3.16. The quad reaches past the screen
        // sideways and is cropped there, while y stays at ±1.
        float x = 1280f * 1920 / 720 / 1080;
        assertArrayEquals(new float[]{-x, -1, x, -1, -x, 1, x, 1}, read(view.gLCubeBuffer), 1e-5f);

        // 540x960 has the surface's own 9:16 shape, so the ratio is 1 and the cube stays the plain
        // full-screen quad.
        view.imageWidth = 540;
        view.imageHeight = 960;
        view.adjustSize(0, false, false);
        assertArrayEquals(MagicBaseView.CUBE, read(view.gLCubeBuffer), 1e-5f);
    }
}
