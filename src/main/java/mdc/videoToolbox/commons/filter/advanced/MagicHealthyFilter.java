/*
 * Builds its fragment shader by wrapping the snippet in colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Rosy skin.
 */
public class MagicHealthyFilter extends GPUImageFilter {
    /**
     * 0.5 becomes 0.58, 0.51, 0.475.
     */
    private static final String SHADER = ""
            + "    c = c * vec3(1.1, 1.0, 0.95) + vec3(0.03, 0.01, 0.0);\n";

    public MagicHealthyFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
