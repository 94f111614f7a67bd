/*
 * Only the snippet given to colorShader sets this filter apart.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Dark, desaturated, hard contrast.
 */
public class MagicBlackCatFilter extends GPUImageFilter {
    /**
     * Keeps 60% of c; a mixed value of 0.5 maps to 0.4, 1.0 to 1.05, and 0.0 to -0.25.
     */
    private static final String SHADER = ""
            + "    c = (mix(vec3(l), c, 0.6) - 0.5) * 1.3 + 0.4;\n";

    public MagicBlackCatFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
