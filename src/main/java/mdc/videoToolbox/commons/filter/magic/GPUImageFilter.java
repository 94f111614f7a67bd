package mdc.videoToolbox.commons.filter.magic;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import mdc.videoToolbox.utils.OpenGlUtils;

/**
 * A GLES 2.0 program that draws a texture through a vertex and a fragment shader. Every filter
 * may read the uniform texelSize (one pixel of the input, from onInputSizeChanged).
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = colorShader("");

    private final String vertexShader;
    private final String fragmentShader;
    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLAttribTextureCoordinate;
    protected int mGLUniformTexture;
    private int mGLUniformTexelSize;
    protected int mInputWidth;
    protected int mInputHeight;
    protected int mOutputWidth;
    protected int mOutputHeight;
    protected boolean mIsInitialized;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * A fragment shader whose body changes the colour c (rgb of the pixel, l its luminance);
     * edge() is the colour difference across the pixel's neighbours, one texelSize away.
     */
    protected static String colorShader(String body) {
        return "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform vec2 texelSize;\n"
                + "float edge() {\n"
                + "    vec2 dx = vec2(texelSize.x, 0.0);\n"
                + "    vec2 dy = vec2(0.0, texelSize.y);\n"
                + "    return length(texture2D(inputImageTexture, textureCoordinate + dx).rgb\n"
                + "            - texture2D(inputImageTexture, textureCoordinate - dx).rgb)\n"
                + "        + length(texture2D(inputImageTexture, textureCoordinate + dy).rgb\n"
                + "            - texture2D(inputImageTexture, textureCoordinate - dy).rgb);\n"
                + "}\n"
                + "void main() {\n"
                + "    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 c = src.rgb;\n"
                + "    float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
                + body + "\n"
                + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n"
                + "}";
    }

    public void init() {
        mGLProgId = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLUniformTexelSize = GLES20.glGetUniformLocation(mGLProgId, "texelSize");
        mIsInitialized = mGLProgId != 0;
    }

    public void destroy() {
        mIsInitialized = false;
        GLES20.glDeleteProgram(mGLProgId);
    }

    public void onInputSizeChanged(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;
    }

    public void onDisplaySizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /** GL_TEXTURE_2D; the camera's input filter samples an external texture. */
    protected int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    /** Called with the program in use, before drawing: the place to set a filter's own uniforms. */
    protected void onDrawArraysPre() {
        if (mGLUniformTexelSize >= 0 && mInputWidth > 0 && mInputHeight > 0) {
            GLES20.glUniform2f(mGLUniformTexelSize, 1.0f / mInputWidth, 1.0f / mInputHeight);
        }
    }

    /**
     * Draws the texture to the current target; nothing when the program is not ready or there is
     * no texture.
     */
    public void onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!mIsInitialized || textureId == OpenGlUtils.NO_TEXTURE) {
            return;
        }
        GLES20.glUseProgram(mGLProgId);
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        onDrawArraysPre();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(getTextureTarget(), 0);
    }
}
