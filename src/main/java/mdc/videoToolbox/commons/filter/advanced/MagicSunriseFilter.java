/*
 * Builds its fragment shader by passing the snippet to colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Golden morning light.
 */
public class MagicSunriseFilter extends GPUImageFilter {
    /**
     * 0.5 becomes 0.63, 0.55, 0.425.
     */
    private static final String SHADER = ""
            + "    c = c * vec3(1.1, 1.0, 0.85) + vec3(0.08, 0.05, 0.0);\n";

    public MagicSunriseFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
