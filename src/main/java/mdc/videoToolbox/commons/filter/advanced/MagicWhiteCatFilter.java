/*
 * Wraps this snippet with colorShader for the fragment shader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Bright, cool white.
 */
public class MagicWhiteCatFilter extends GPUImageFilter {
    /**
     * Moves 30% toward l and scales by 1.1, then adds the most to blue, so 0 becomes 0.03, 0.04,
     * 0.08.
     */
    private static final String SHADER = ""
            + "    c = mix(c, vec3(l), 0.3) * 1.1 + vec3(0.03, 0.04, 0.08);\n";

    public MagicWhiteCatFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
