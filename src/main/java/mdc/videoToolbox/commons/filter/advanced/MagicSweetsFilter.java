/*
 * Builds its fragment shader from the snippet through colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Candy: saturated with a pink cast.
 */
public class MagicSweetsFilter extends GPUImageFilter {
    /**
     * A factor of 1.3 in mix pushes c 30% further from l: l 0.5 and c 0.7 give 0.76 before the
     * tint.
     */
    private static final String SHADER = ""
            + "    c = mix(vec3(l), c, 1.3) * vec3(1.1, 0.95, 1.05);\n";

    public MagicSweetsFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
