/*
 * Passes the snippet below to colorShader; GPUImageFilter does all the drawing.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Lifted mid-tones, a little warm.
 */
public class MagicAmaroFilter extends GPUImageFilter {
    /**
     * 0.5 goes to about 0.555, then to 0.583 in red and 0.510 in blue.
     */
    private static final String SHADER = ""
            + "    c = pow(c, vec3(0.85)) * vec3(1.05, 1.0, 0.92);\n";

    public MagicAmaroFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
