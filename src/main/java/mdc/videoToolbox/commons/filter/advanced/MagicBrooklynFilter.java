/*
 * Hands this snippet to colorShader for the fragment shader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Faded green-grey.
 */
public class MagicBrooklynFilter extends GPUImageFilter {
    /**
     * Black turns to 0.1, 0.14, 0.1, and white to 0.95, 0.99, 0.95.
     */
    private static final String SHADER = ""
            + "    c = c * 0.85 + vec3(0.1, 0.14, 0.1);\n";

    public MagicBrooklynFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
