/*
 * Passes the snippet to colorShader; GPUImageFilter draws with it.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Faded rose.
 */
public class MagicN1977Filter extends GPUImageFilter {
    /**
     * Black lifts to 0.2, 0.08, 0.1; white drops to 1.0, 0.88, 0.9.
     */
    private static final String SHADER = ""
            + "    c = c * 0.8 + vec3(0.2, 0.08, 0.1);\n";

    public MagicN1977Filter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
