/*
 * Builds its fragment shader from the snippet with colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * High contrast, brassy.
 */
public class MagicBrannanFilter extends GPUImageFilter {
    /**
     * Inputs under 0.05 become 0, those over 0.95 become 1, and 0.5 stays 0.5; blue then drops to
     * 85%.
     */
    private static final String SHADER = ""
            + "    c = smoothstep(0.05, 0.95, c) * vec3(1.05, 1.02, 0.85);\n";

    public MagicBrannanFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
