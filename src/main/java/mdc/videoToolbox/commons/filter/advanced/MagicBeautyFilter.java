package mdc.videoToolbox.commons.filter.advanced;

import android.opengl.GLES20;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;
import mdc.videoToolbox.utils.MagicParams;

/**
 * Skin smoothing: skin-coloured pixels are blended with the average of their neighbours, more
 * strongly the higher MagicParams.beautyLevel (0 to 5).
 */
public class MagicBeautyFilter extends GPUImageFilter {
    private static final String SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 texelSize;\n"
            + "uniform float strength;\n"
            + "void main() {\n"
            + "    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 sum = vec3(0.0);\n"
            + "    for (int i = -2; i <= 2; i++) {\n"
            + "        for (int j = -2; j <= 2; j++) {\n"
            + "            sum += texture2D(inputImageTexture, textureCoordinate + texelSize * vec2(i, j) * 2.0).rgb;\n"
            + "        }\n"
            + "    }\n"
            + "    float skin = step(src.b, src.g) * step(src.g, src.r) * step(0.2, src.r);\n"
            + "    gl_FragColor = vec4(mix(src.rgb, sum / 25.0, strength * skin), src.a);\n"
            + "}";
    private int mStrengthLocation;

    public MagicBeautyFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }

    @Override
    public void init() {
        super.init();
        mStrengthLocation = GLES20.glGetUniformLocation(mGLProgId, "strength");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(mStrengthLocation, MagicParams.beautyLevel / 5f);
    }
}
