/*
 * Passes the snippet to colorShader for the fragment shader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Dark purple-brown with a strong vignette.
 */
public class MagicSutroFilter extends GPUImageFilter {
    /**
     * Keeps 60% of c and tints it, then multiplies by 1 - 0.7 times the distance from the centre,
     * about 0.51 at a corner.
     */
    private static final String SHADER = ""
            + "    c = mix(vec3(l), c, 0.6) * vec3(0.95, 0.85, 0.9);\n"
            + "    c *= 1.0 - 0.7 * distance(textureCoordinate, vec2(0.5));\n";

    public MagicSutroFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
