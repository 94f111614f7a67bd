/*
 * Builds its fragment shader from this snippet through colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Soft warm glow.
 */
public class MagicRiseFilter extends GPUImageFilter {
    /**
     * sqrt turns 0.25 into 0.5, and taking 40% of that gives 0.35 before the tint.
     */
    private static final String SHADER = ""
            + "    c = mix(c, sqrt(c), 0.4) * vec3(1.04, 1.0, 0.94);\n";

    public MagicRiseFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
