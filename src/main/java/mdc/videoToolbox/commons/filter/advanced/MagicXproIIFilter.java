/*
 * Builds its fragment shader by passing the snippet to colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Cross-processed: hard reds, green lift, yellowed blues.
 */
public class MagicXproIIFilter extends GPUImageFilter {
    /**
     * Red 0.1 maps to 0 and 0.9 to 1; blue 0 rises to 0.1 and 1 falls to 0.9.
     */
    private static final String SHADER = ""
            + "    c = vec3(smoothstep(0.1, 0.9, c.r), c.g * 1.1, c.b * 0.8 + 0.1);\n";

    public MagicXproIIFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
