package mdc.videoToolbox.commons.media.base;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;
import mdc.videoToolbox.utils.OpenGlUtils;

/**
 * Renderer base: the current filter, the vertex (cube) and texture coordinates that place the
 * image on the surface, and the surface and image sizes.
 */
public abstract class MagicBaseView implements GLSurfaceView.Renderer {
    /** Triangle-strip corners: bottom left, bottom right, top left, top right. */
    static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** The image's corners for CUBE, image rows top down. */
    static final float[] TEXTURE_NO_ROTATION = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    protected GPUImageFilter filter;
    protected int textureId = OpenGlUtils.NO_TEXTURE;
    protected final FloatBuffer gLCubeBuffer = OpenGlUtils.createFloatBuffer(CUBE);
    protected final FloatBuffer gLTextureBuffer = OpenGlUtils.createFloatBuffer(TEXTURE_NO_ROTATION);
    protected int surfaceWidth, surfaceHeight;
    protected int imageWidth, imageHeight;
    protected ScaleType scaleType;

    public enum ScaleType {
        /** Scales the image to cover the surface, cutting what overflows. */
        CENTER_CROP
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glDisable(GLES20.GL_DITHER);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
        onFilterChanged();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    protected void onFilterChanged() {
        if (filter != null) {
            filter.onDisplaySizeChanged(surfaceWidth, surfaceHeight);
            filter.onInputSizeChanged(imageWidth, imageHeight);
        }
    }

    /**
     * Texture coordinates turned clockwise by rotation (0, 90, 180 or 270) and flipped as asked;
     * for CENTER_CROP the cube grows past the surface on the side where the image is longer.
     */
    protected void adjustSize(int rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] texture = TEXTURE_NO_ROTATION.clone();
        for (int turn = 0; turn < rotation / 90 % 4; turn++) {
            for (int i = 0; i < texture.length; i += 2) {
                float u = texture[i];
                texture[i] = texture[i + 1];
                texture[i + 1] = 1f - u;
            }
        }
        for (int i = 0; i < texture.length; i += 2) {
            if (flipHorizontal) texture[i] = 1f - texture[i];
            if (flipVertical) texture[i + 1] = 1f - texture[i + 1];
        }
        float[] cube = CUBE.clone();
        if (scaleType == ScaleType.CENTER_CROP) {
            float scale = Math.max((float) surfaceWidth / imageWidth, (float) surfaceHeight / imageHeight);
            float scaleX = imageWidth * scale / surfaceWidth;
            float scaleY = imageHeight * scale / surfaceHeight;
            for (int i = 0; i < cube.length; i += 2) {
                cube[i] *= scaleX;
                cube[i + 1] *= scaleY;
            }
        }
        gLCubeBuffer.clear();
        gLCubeBuffer.put(cube).position(0);
        gLTextureBuffer.clear();
        gLTextureBuffer.put(texture).position(0);
    }
}
