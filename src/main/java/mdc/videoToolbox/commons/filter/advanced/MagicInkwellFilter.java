/*
 * Wraps this snippet with colorShader for the base filter.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Black and white.
 */
public class MagicInkwellFilter extends GPUImageFilter {
    /**
     * All three channels get the same value, so an l of 0.25 becomes about 0.156 in each.
     */
    private static final String SHADER = ""
            + "    c = vec3(smoothstep(0.0, 1.0, l));\n";

    public MagicInkwellFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
