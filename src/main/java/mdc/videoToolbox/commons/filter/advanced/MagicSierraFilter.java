/*
 * Wraps this snippet with colorShader for the base filter.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Low contrast, faintly warm.
 */
public class MagicSierraFilter extends GPUImageFilter {
    /**
     * Black maps to 0.15 and white to 0.95, before the per-channel tint.
     */
    private static final String SHADER = ""
            + "    c = ((c - 0.5) * 0.8 + 0.55) * vec3(1.0, 0.98, 0.93);\n";

    public MagicSierraFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
