/*
 * Wraps this snippet with colorShader for the base filter.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Soft pastel.
 */
public class MagicTenderFilter extends GPUImageFilter {
    /**
     * Black lifts to 0.15 and 0.5 to 0.575, before the tint.
     */
    private static final String SHADER = ""
            + "    c = mix(c, vec3(1.0), 0.15) * vec3(1.0, 0.97, 0.97);\n";

    public MagicTenderFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
