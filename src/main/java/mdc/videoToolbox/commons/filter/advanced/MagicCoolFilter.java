/*
 * Wraps this snippet with colorShader for the base filter.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Blue.
 */
public class MagicCoolFilter extends GPUImageFilter {
    /**
     * White becomes 0.85, 0.95, 1.2, so blue can go above 1.
     */
    private static final String SHADER = ""
            + "    c = c * vec3(0.85, 0.95, 1.2);\n";

    public MagicCoolFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
