/*
 * Wraps the snippet with colorShader for the base filter.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Teal green.
 */
public class MagicEmeraldFilter extends GPUImageFilter {
    /**
     * White becomes 0.8, 1.1, 1.05.
     */
    private static final String SHADER = ""
            + "    c = c * vec3(0.8, 1.1, 1.05);\n";

    public MagicEmeraldFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
