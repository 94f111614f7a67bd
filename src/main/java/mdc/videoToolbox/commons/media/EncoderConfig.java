package mdc.videoToolbox.commons.media;

import android.opengl.EGLContext;

/**
 * What a recording is encoded with; bitRate in bits per second.
 */
public class EncoderConfig {
    final int mWidth;
    final int mHeight;
    final int mBitRate;
    final int mFrameRate;
    EGLContext mEglContext;

    public EncoderConfig(int width, int height, int bitRate, int frameRate) {
        mWidth = width;
        mHeight = height;
        mBitRate = bitRate;
        mFrameRate = frameRate;
    }

    /** The preview's context, which the encoder's context shares textures with. */
    public void updateEglContext(EGLContext eglContext) {
        mEglContext = eglContext;
    }
}
