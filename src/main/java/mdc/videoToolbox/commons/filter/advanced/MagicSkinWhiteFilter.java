package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Skin whitening: a log curve that lifts the lighter tones most.
 */
public class MagicSkinWhiteFilter extends GPUImageFilter {
    private static final String SHADER = ""
            + "    c = mix(c, log(c * 3.0 + 1.0) / log(4.0), 0.6);\n";

    public MagicSkinWhiteFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
