/*
 * Builder.build stores the given view and its context in static MagicParams fields and returns an
 * empty MagicEngine. The private constructor leaves the builder as the only way to create one.
 */
package mdc.videoToolbox.utils;

import mdc.videoToolbox.views.widget.CameraSurfaceView1;

public class MagicEngine {

    private MagicEngine() {

    }

    public static class Builder {
        public MagicEngine build(CameraSurfaceView1 magicBaseView) {
            MagicParams.context = magicBaseView.getContext();
            MagicParams.magicBaseView = magicBaseView;
            return new MagicEngine();
        }

    }

}
