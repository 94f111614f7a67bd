/*
 * Builds its fragment shader by passing the snippet to colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Saturated and bright.
 */
public class MagicPixarFilter extends GPUImageFilter {
    /**
     * A factor of 1.5 in mix extrapolates: l 0.5 and c 0.8 give 0.95, then 0.9975.
     */
    private static final String SHADER = ""
            + "    c = mix(vec3(l), c, 1.5) * 1.05;\n";

    public MagicPixarFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
