/*
 * Builds its fragment shader from the snippet through colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Cool and bright.
 */
public class MagicHudsonFilter extends GPUImageFilter {
    /**
     * 0.5 becomes 0.5, 0.55, 0.625.
     */
    private static final String SHADER = ""
            + "    c = c * vec3(0.9, 1.0, 1.15) + 0.05;\n";

    public MagicHudsonFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
