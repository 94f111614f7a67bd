/*
 * Passes the snippet to colorShader; the base filter draws with it.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Grainy violet monochrome.
 */
public class MagicFreudFilter extends GPUImageFilter {
    /**
     * c is replaced by a tint of l plus a per-pixel term that fract keeps between -0.025 and just
     * under 0.025.
     */
    private static final String SHADER = ""
            + "    c = vec3(0.9, 0.8, 1.0) * l + 0.05 * fract(sin(dot(textureCoordinate, vec2(12.9898, 78.233))) * 43758.5453) - 0.025;\n";

    public MagicFreudFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
