/*
 * Builds its fragment shader from the snippet via colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Faded pink and cream.
 */
public class MagicNashvilleFilter extends GPUImageFilter {
    /**
     * Black lifts to 0.12, 0.06, 0.1; white becomes 1.12, 0.96, 0.85.
     */
    private static final String SHADER = ""
            + "    c = c * vec3(1.0, 0.9, 0.75) + vec3(0.12, 0.06, 0.1);\n";

    public MagicNashvilleFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
