/*
 * Builds its fragment shader by passing this snippet to colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Old greenish sepia.
 */
public class MagicAntiqueFilter extends GPUImageFilter {
    /**
     * c is replaced outright: with l at 0.5 the result is 0.5, 0.4975, 0.3575.
     */
    private static final String SHADER = ""
            + "    c = vec3(l) * vec3(1.0, 0.95, 0.75) * 0.9 + vec3(0.05, 0.07, 0.02);\n";

    public MagicAntiqueFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
