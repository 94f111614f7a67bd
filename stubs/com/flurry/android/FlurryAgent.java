// Stand-in for Flurry analytics: there is no analytics server here, so build() starts a local
// session that sends nothing and tells the listener it has started.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

    public static class Builder {
        private FlurryAgentListener listener;
        private boolean logEnabled;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public void build(Context context, String apiKey) {
            if (logEnabled) {
                Log.i("FlurryAgent", "local session for " + context.getPackageName());
            }
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
