package mdc.videoToolbox.commons.filter.advanced;

import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

/**
 * The beauty filter MagicCameraView declares; nothing creates it, so it draws the picture as it is.
 */
public class MagicBeautyFilter extends GPUImageFilter {
}
