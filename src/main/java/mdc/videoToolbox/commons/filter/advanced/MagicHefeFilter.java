/*
 * Passes this snippet to colorShader for the fragment shader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Warm, contrasty, vignetted.
 */
public class MagicHefeFilter extends GPUImageFilter {
    /**
     * smoothstep(0, 1, x) is x*x*(3-2x), so 0.25 goes to about 0.156; the second line's factor
     * falls to about 0.65 at a corner.
     */
    private static final String SHADER = ""
            + "    c = smoothstep(0.0, 1.0, c * vec3(1.1, 1.0, 0.85));\n"
            + "    c *= 1.0 - 0.5 * distance(textureCoordinate, vec2(0.5));\n";

    public MagicHefeFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
