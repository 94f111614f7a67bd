/*
 * Builds its fragment shader by passing this snippet to colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Warm sepia with a dark vignette.
 */
public class MagicEarlyBirdFilter extends GPUImageFilter {
    /**
     * Blends c halfway toward tinted l, then multiplies by 1 - 0.6 times the distance from the
     * centre: 1 at the centre, about 0.58 at a corner.
     */
    private static final String SHADER = ""
            + "    c = mix(c, vec3(l) * vec3(1.1, 0.95, 0.75), 0.5);\n"
            + "    c *= 1.0 - 0.6 * distance(textureCoordinate, vec2(0.5));\n";

    public MagicEarlyBirdFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
