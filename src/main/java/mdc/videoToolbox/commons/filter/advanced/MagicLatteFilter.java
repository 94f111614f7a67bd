/*
 * Builds its fragment shader from this snippet with colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Creamy brown.
 */
public class MagicLatteFilter extends GPUImageFilter {
    /**
     * 0.5 becomes 0.6, 0.57, 0.54.
     */
    private static final String SHADER = ""
            + "    c = mix(c, vec3(0.85, 0.7, 0.55), 0.2) + 0.03;\n";

    public MagicLatteFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
