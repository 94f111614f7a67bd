/*
 * Builds its fragment shader by passing the snippet to colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Burnt orange.
 */
public class MagicToasterFilter extends GPUImageFilter {
    /**
     * Black becomes 0.08, 0.0, -0.05, so blue can go below zero.
     */
    private static final String SHADER = ""
            + "    c = c * vec3(1.15, 0.95, 0.75) + vec3(0.08, 0.0, -0.05);\n";

    public MagicToasterFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
