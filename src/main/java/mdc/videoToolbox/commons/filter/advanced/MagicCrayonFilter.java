/*
 * Builds its fragment shader from the snippet via colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Crayon: few flat colour steps with dark edges.
 */
public class MagicCrayonFilter extends GPUImageFilter {
    /**
     * floor(c * 4.0) / 4.0 snaps 0.6 to 0.5, and adding 0.15 gives 0.65; multiplying by 1 - e
     * takes it to 0 where e is 1.
     */
    private static final String SHADER = ""
            + "    float e = edge();\n"
            + "    c = (floor(c * 4.0) / 4.0 + 0.15) * (1.0 - e);\n";

    public MagicCrayonFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
