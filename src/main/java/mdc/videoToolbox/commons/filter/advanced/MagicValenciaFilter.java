/*
 * Builds its fragment shader from this snippet with colorShader.
 */
package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Warm and faded.
 */
public class MagicValenciaFilter extends GPUImageFilter {
    /**
     * Moves 30% toward tinted l, then adds 0.05 to every channel.
     */
    private static final String SHADER = ""
            + "    c = mix(c, vec3(l) * vec3(1.1, 1.0, 0.8), 0.3) + 0.05;\n";

    public MagicValenciaFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
