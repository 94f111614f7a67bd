/*
 * Builds its fragment shader by passing the snippet to colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Yellow-green tint.
 */
public class MagicKevinFilter extends GPUImageFilter {
    /**
     * White becomes 1.05, 1.05, 0.8.
     */
    private static final String SHADER = ""
            + "    c = c * vec3(1.05, 1.05, 0.8);\n";

    public MagicKevinFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
