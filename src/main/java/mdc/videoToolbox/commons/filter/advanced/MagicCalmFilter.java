/*
 * Builds its fragment shader from the snippet below through colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Muted, slightly cool.
 */
public class MagicCalmFilter extends GPUImageFilter {
    /**
     * Averages l and c equally, then moves blue up 5% and red down 5%.
     */
    private static final String SHADER = ""
            + "    c = mix(vec3(l), c, 0.5) * vec3(0.95, 1.0, 1.05);\n";

    public MagicCalmFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
