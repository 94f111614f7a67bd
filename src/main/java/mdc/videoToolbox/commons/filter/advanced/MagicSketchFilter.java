package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * Pencil sketch: dark strokes on white where the image has edges.
 */
public class MagicSketchFilter extends GPUImageFilter {
    private static final String SHADER = ""
            + "    float e = edge();\n"
            + "    c = vec3(1.0 - 2.0 * e);\n";

    public MagicSketchFilter() {
        super(NO_FILTER_VERTEX_SHADER, colorShader(SHADER));
    }
}
