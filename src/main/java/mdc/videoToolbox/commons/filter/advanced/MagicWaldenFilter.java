/*
 * Passes the snippet to colorShader; GPUImageFilter draws with it.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Faded yellow.
 */
public class MagicWaldenFilter extends GPUImageFilter {
    /**
     * Black ends near 0.19, 0.185, 0.136: 15% of the tint, times 0.95, plus 0.05.
     */
    private static final String SHADER = ""
            + "    c = mix(c, vec3(1.0, 0.95, 0.6), 0.15) * 0.95 + 0.05;\n";

    public MagicWaldenFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
