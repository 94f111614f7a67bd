/*
 * Passes the snippet to colorShader; the base filter does the drawing.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Pink.
 */
public class MagicRomanceFilter extends GPUImageFilter {
    /**
     * 0.5 becomes 0.6, 0.46, 0.53.
     */
    private static final String SHADER = ""
            + "    c = c * vec3(1.08, 0.92, 0.98) + vec3(0.06, 0.0, 0.04);\n";

    public MagicRomanceFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
