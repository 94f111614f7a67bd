/*
 * Single-method callback that receives an Android Message; implementers decide how to act on it.
 */
package mdc.videoToolbox.commons.camera;

import android.os.Message;

public interface CommonHandlerListener {
    void handleMessage(Message inputMessage);

}
