/*
 * Builds its fragment shader from this snippet via colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Deep orange-red evening.
 */
public class MagicSunsetFilter extends GPUImageFilter {
    /**
     * White becomes 1.14, 0.86, 0.66.
     */
    private static final String SHADER = ""
            + "    c = c * vec3(1.14, 0.86, 0.66);\n";

    public MagicSunsetFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
