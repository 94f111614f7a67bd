/*
 * Broadcast receiver whose onReceive body is empty, so a delivered intent triggers no action here.
 */
package mdc.videoToolbox.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ParamReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
