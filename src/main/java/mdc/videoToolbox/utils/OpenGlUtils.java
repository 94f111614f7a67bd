/*
 * Compiles and links shader pairs into programs, creates textures with linear filtering and edge
 * clamping, and wraps float arrays in direct buffers for vertex attributes. loadProgram calls
 * loadShader for each stage and reports any failure as 0, which GPUImageFilter.init turns into a
 * filter that never draws.
 */
package mdc.videoToolbox.utils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shader, program and texture helpers shared by the GL filters and renderers.
 */
public class OpenGlUtils {
    /**
     * Returned when no texture could be made; GPUImageFilter.onDrawFrame draws nothing when given
     * it.
     */
    public static final int NO_TEXTURE = -1;
    private static final String TAG = "OpenGlUtils";

    /**
     * A texture for the camera's SurfaceTexture, or NO_TEXTURE when none can be made.
     */
    public static int getExternalOESTextureID() {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        // Zero means no texture name was generated.
        if (texture[0] == 0) {
            return NO_TEXTURE;
        }
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        setTextureParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        return texture[0];
    }

    /**
     * An empty RGBA texture of this size, for a framebuffer to draw into.
     */
    public static int createTexture(int width, int height) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Null data allocates width by height RGBA storage without filling it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        setTextureParameters(GLES20.GL_TEXTURE_2D);
        return texture[0];
    }

    private static void setTextureParameters(int target) {
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping makes samples past the border, such as edge() one texel beyond it, repeat the
        // edge pixel instead of wrapping to the opposite side.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * The linked program, or 0 when a shader does not compile or the program does not link.
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Attached shaders are only flagged for deletion here; they are freed along with the
        // program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // On a link failure the program is deleted, so callers get 0 rather than an unusable
        // program.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static FloatBuffer createFloatBuffer(float[] values) {
        // Four bytes per float in native order, as GL reads it: 8 floats take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position goes back to 0 so the next reader starts at the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
