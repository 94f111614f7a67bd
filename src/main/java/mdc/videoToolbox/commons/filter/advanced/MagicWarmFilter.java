/*
 * Builds its fragment shader from the snippet via colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Warm: more red and yellow, less blue.
 */
public class MagicWarmFilter extends GPUImageFilter {
    /**
     * White becomes 1.15, 1.02, 0.8.
     */
    private static final String SHADER = ""
            + "    c = c * vec3(1.15, 1.02, 0.8);\n";

    public MagicWarmFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
