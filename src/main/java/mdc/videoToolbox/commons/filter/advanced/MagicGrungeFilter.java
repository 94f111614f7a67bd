/*
 * Builds its fragment shader from the snippet via colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Dirty, grainy, washed out.
 */
public class MagicGrungeFilter extends GPUImageFilter {
    /**
     * Keeps 40% of c, then scales by a per-pixel factor from 0.85 up to just under 1.05.
     */
    private static final String SHADER = ""
            + "    c = mix(vec3(l), c, 0.4) * (0.85 + 0.2 * fract(sin(dot(textureCoordinate, vec2(12.9898, 78.233))) * 43758.5453));\n";

    public MagicGrungeFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
