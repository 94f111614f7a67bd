/*
 * Renders camera frames from an external OES texture, with the vertex shader applying a transform
 * matrix to each texture coordinate. setTextureTransformMatrix supplies that matrix for the next
 * draws. A frame is either drawn straight to the bound target through the base onDrawFrame, or
 * drawn by onDrawToTexture into a framebuffer this filter owns, which returns a 2D texture.
 * initCameraFrameBuffer must be called with a current GL context before onDrawToTexture returns
 * anything but NO_TEXTURE, and destroy frees that framebuffer after the base class.
 */
package mdc.videoToolbox.commons.filter.base;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;
import mdc.videoToolbox.utils.OpenGlUtils;

/**
 * Samples the camera's external OES texture through the SurfaceTexture's transform matrix, to the
 * current target or into its own framebuffer for a second filter to read.
 */
public class MagicCameraInputFilter extends GPUImageFilter {
    /**
     * The matrix multiplies the whole coordinate vector, so z and w take part, but only xy is
     * passed on.
     */
    private static final String CAMERA_INPUT_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 textureTransform;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
            + "    gl_Position = position;\n"
            + "}";
    /**
     * samplerExternalOES needs this extension line first; a plain sampler2D cannot read the camera
     * texture.
     */
    private static final String OES_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    /** The whole frame, upright: what the framebuffer is drawn with. */
    private static final float[] FULL_CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Matches FULL_CUBE corner for corner, so texel (0,0) lands at clip (-1,-1).
     */
    private static final float[] FULL_TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer fullCube = OpenGlUtils.createFloatBuffer(FULL_CUBE);
    private final FloatBuffer fullTexture = OpenGlUtils.createFloatBuffer(FULL_TEXTURE);
    /**
     * The array is kept by reference, not copied, so later changes to it show up at the next draw.
     */
    private float[] mTextureTransformMatrix;
    private int mTextureTransformMatrixLocation;
    private int[] mFrameBuffers;
    private int[] mFrameBufferTextures;
    /**
     * -1 goes with no framebuffer; only initCameraFrameBuffer sets real sizes.
     */
    private int mFrameWidth = -1;
    private int mFrameHeight = -1;

    public MagicCameraInputFilter() {
        super(CAMERA_INPUT_VERTEX_SHADER, OES_FRAGMENT_SHADER);
    }

    @Override
    public void init() {
        super.init();
        // Read after super.init, from the program held in mGLProgId.
        mTextureTransformMatrixLocation = GLES20.glGetUniformLocation(mGLProgId, "textureTransform");
    }

    public void setTextureTransformMatrix(float[] matrix) {
        mTextureTransformMatrix = matrix;
    }

    @Override
    protected int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // With no matrix set, the uniform is left as it was; GL starts uniforms at zero, which
        // would send every coordinate to one point.
        if (mTextureTransformMatrix != null) {
            GLES20.glUniformMatrix4fv(mTextureTransformMatrixLocation, 1, false, mTextureTransformMatrix, 0);
        }
    }

    /**
     * Draws into the framebuffer and returns its texture; NO_TEXTURE while there is no framebuffer.
     */
    public int onDrawToTexture(int textureId) {
        if (mFrameBuffers == null) {
            return OpenGlUtils.NO_TEXTURE;
        }
        // The viewport must match the framebuffer, e.g. 720 by 1280, or the frame is cropped or
        // fills only part of it.
        GLES20.glViewport(0, 0, mFrameWidth, mFrameHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        onDrawFrame(textureId, fullCube, fullTexture);
        // Unbinding, then restoring mOutputWidth by mOutputHeight, sends later draws back to the
        // default target at output size.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
        // The attachment is GL_TEXTURE_2D, so the next filter can read it with an ordinary
        // sampler2D.
        return mFrameBufferTextures[0];
    }

    /** A framebuffer of this size, kept until the size changes. */
    public void initCameraFrameBuffer(int width, int height) {
        // Example: built at 1280 by 720, a repeat call with 1280 by 720 does nothing, while 720 by
        // 1280 deletes the old pair and builds a new one.
        if (mFrameBuffers != null && (mFrameWidth != width || mFrameHeight != height)) {
            destroyFramebuffers();
        }
        if (mFrameBuffers == null) {
            mFrameWidth = width;
            mFrameHeight = height;
            mFrameBuffers = new int[1];
            mFrameBufferTextures = new int[]{OpenGlUtils.createTexture(width, height)};
            GLES20.glGenFramebuffers(1, mFrameBuffers, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mFrameBufferTextures[0], 0);
            // Binding 0 again leaves the default framebuffer current for the caller.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    public void destroyFramebuffers() {
        if (mFrameBuffers != null) {
            GLES20.glDeleteTextures(1, mFrameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(1, mFrameBuffers, 0);
            mFrameBuffers = null;
            mFrameBufferTextures = null;
        }
        // Reset even when nothing was allocated, so -1 always goes with a null framebuffer.
        mFrameWidth = -1;
        mFrameHeight = -1;
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyFramebuffers();
    }
}
