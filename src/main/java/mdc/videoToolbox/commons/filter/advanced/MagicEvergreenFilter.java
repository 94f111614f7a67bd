/*
 * Builds its fragment shader from this snippet through colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Green.
 */
public class MagicEvergreenFilter extends GPUImageFilter {
    /**
     * White becomes 0.9, 1.1, 0.95.
     */
    private static final String SHADER = ""
            + "    c = c * vec3(0.9, 1.1, 0.95);\n";

    public MagicEvergreenFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
