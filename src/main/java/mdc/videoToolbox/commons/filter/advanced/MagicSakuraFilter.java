/*
 * Builds its fragment shader from the snippet with colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Soft, bright cherry-blossom pink.
 */
public class MagicSakuraFilter extends GPUImageFilter {
    /**
     * 0.5 becomes about 0.63, 0.594, 0.603.
     */
    private static final String SHADER = ""
            + "    c = mix(c, vec3(1.0, 0.8, 0.85), 0.18) + 0.04;\n";

    public MagicSakuraFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
