/*
 * Application subclass run at process start: it keeps itself in a static context, prepares
 * TextureMovieEncoder1, starts Flurry analytics, starts a pro-version check, and loads config off
 * the main thread. Interstitial ads are set up only after config loads and only when the user is
 * not pro.
 */
package mdc.videoToolbox.application;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import mdc.licensekeyupgrade.ProVersionManager;
import mdc.videoToolbox.commons.media.TextureMovieEncoder1;
import mdc.videoToolbox.utils.AdsManager;
import mdc.videoToolbox.utils.ServerConfig;

public class App extends Application implements FlurryAgentListener {
    /**
     * Set in onCreate, so getContext returns null if called before the Application is created.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        TextureMovieEncoder1.initialize(getApplicationContext());
        new FlurryAgent.Builder()
                .withListener(this)
                .withLogEnabled(true)
                .build(this, "YOUR_FLURRY_API_KEY");

        // Uses the thread pool so the config load isn't queued behind other AsyncTasks on the
        // default serial executor.
        new AsyncData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ProVersionManager.getInstant().checkProVersionInAsyncTask(this, false, ProVersionManager.getInstant().getUUID(this),
                "3", "com.synerex.videokit.android", "1.0", null);
    }

    public static Context getContext() {
        return mContext;
    }

    public class AsyncData extends AsyncTask {

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the main thread after both config loads finish, so ServerConfig.item already
            // holds the ad type and id.
            if (!ProVersionManager.getInstant().bPro) {
                AdsManager.sharedInstant().init(getApplicationContext(),
                        ServerConfig.item.sInterstitialType, ServerConfig.item.sInterstitialId);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ServerConfig.loadConfig(getApplicationContext());
            ServerConfig.loadConfigFromServer(getApplicationContext());
            return null;
        }
    }

    @Override
    public void onSessionStarted() {
        Log.i("App", "onSessionStarted");
    }
}
