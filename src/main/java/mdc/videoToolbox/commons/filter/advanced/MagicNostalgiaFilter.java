/*
 * Wraps this snippet with colorShader for the fragment shader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Faded yellow-green memory.
 */
public class MagicNostalgiaFilter extends GPUImageFilter {
    /**
     * Moves 60% toward tinted l, then compresses, so a mixed 0 ends at 0.06 and 1.0 at 0.96.
     */
    private static final String SHADER = ""
            + "    c = mix(c, vec3(l) * vec3(0.95, 1.0, 0.75), 0.6) * 0.9 + 0.06;\n";

    public MagicNostalgiaFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
