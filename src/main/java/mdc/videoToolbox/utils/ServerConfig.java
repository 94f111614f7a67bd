/*
 * Fetches a JSON configuration with an HTTP GET, caches the raw response text in default shared
 * preferences, and parses it into the static item. loadConfigFromServer builds the request URL,
 * calls connectToServer, stores the returned body under kServerConfig and then calls loadConfig.
 * loadConfig reads that same stored string back and copies the recognised keys into item.
 * loadConfig can also be called alone to restore the last cached response without network access.
 * connectToServer returns either the body String, the non-200 status as an Integer, or null, and
 * its caller tells these apart by type.
 */
package mdc.videoToolbox.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig {

    /**
     * Plain holder for the parsed settings. Any field whose key is absent from the response keeps
     * its previous value, because loadConfig never resets the item.
     */
    public static class ServerConfigItem {

        public String sMessage;
        public String sMarketUrl;
        public String sUpdateUrl;
        public String sNewVersion;
        public float fPrice;
        public String sRecentChange;
        public int bShowUpgradeItem = 0;
        public String sMDCMarket;

        public String sInterstitialId;
        public String sInterstitialType;

        public String sBannerAdsId;
        public String sBannerAdsType;
    }

    /**
     * Single instance updated in place by every successful or partial loadConfig call and read by
     * the rest of the program.
     */
    public static ServerConfigItem item = new ServerConfigItem();
    static String tag = ServerConfig.class.getSimpleName();
    /**
     * Preference key under which the raw server response is cached; it is the class simple name,
     * "ServerConfig".
     */
    private static String kServerConfig = ServerConfig.class.getSimpleName();
    /**
     * A JVM system property named config.server overrides the built-in default URL when the class
     * is initialised.
     */
    static String PATH_CONFIG_SERVER = System.getProperty("config.server",
            "http://appconfig.example/config/get_videokit_android_config.php");


    /**
     * Returns true only when a cached response exists and both JSON levels parse. Keys are copied
     * one at a time, so a bad value such as a non-numeric "price" throws after earlier keys were
     * already written. That leaves item partly updated while the method returns false.
     */
    public static boolean loadConfig(Context context) {

        boolean result = false;

        String config = PreferenceManager.getDefaultSharedPreferences(
                context).getString(kServerConfig, null);
        if (null == config) {
            Log.i(tag, "config not found");
        } else {
            Log.i(tag, "ServerConfig:" + config);

            try {
                JSONObject jsonDataObj = new JSONObject(config);
                // The "config" value is read as a string and parsed again as its own JSON object.
                // A missing key throws JSONException, which is caught below and leaves result
                // false.
                String config_detail = jsonDataObj.getString("config");

                if (config_detail != null) {

                    JSONObject jsObj = new JSONObject(config_detail);
                    // "message_web" takes priority; "message_json" is used only when "message_web"
                    // is absent.
                    if (jsObj.has("message_web")) {
                        item.sMessage = jsObj.getString("message_web");
                    } else if (jsObj.has("message_json")) {
                        item.sMessage = jsObj.getString("message_json");
                    }
                    if (jsObj.has("market")) {
                        item.sMarketUrl = jsObj.getString("market");
                    }
                    if (jsObj.has("UpdateUrl")) {
                        item.sUpdateUrl = jsObj.getString("UpdateUrl");
                    }
                    if (jsObj.has("version")) {
                        item.sNewVersion = jsObj.getString("version");
                    }
                    // getDouble reads the number, then it is narrowed to float, e.g. 1.99 becomes
                    // 1.99f.
                    if (jsObj.has("price")) {
                        item.fPrice
                                = (float) jsObj.getDouble("price");
                    }
                    if (jsObj.has("recent_changes")) {
                        item.sRecentChange
                                = jsObj.getString("recent_changes");
                    }
                    // Integer flag; the item default is 0 when the key was never received.
                    if (jsObj.has("showUpgradeItem")) {

                        item.bShowUpgradeItem = jsObj
                                .getInt("showUpgradeItem");
                    }
                    if (jsObj.has("mdc_market")) {
                        item.sMDCMarket = jsObj.getString("mdc_market");
                    }
                    if (jsObj.has("interstitial_ids")) {
                        item.sInterstitialId = jsObj
                                .getString("interstitial_ids");
                    }
                    if (jsObj.has("interstitial_types")) {
                        item.sInterstitialType = jsObj
                                .getString("interstitial_types");
                    }
                    if (jsObj.has("ads_types")) {
                        item.sBannerAdsType = jsObj.getString("ads_types");
                    }

                    if (jsObj.has("ads_ids")) {
                        item.sBannerAdsId = jsObj.getString("ads_ids");
                    }
                    result = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Returns true only when the server answered 200 and the stored body then parsed in
     * loadConfig. On an HTTP error or a network failure the previously cached config stays
     * untouched.
     */
    public static boolean loadConfigFromServer(Context context) {

        boolean _result = false;
        Log.i(tag, "loadConfigFromServer");

        int typeDevice = 0;
        String hashofimei="NOT_FOUND";
        // The device type and hash are fixed values. The request becomes the base URL plus
        // "?app_id=...&type_device=0&version=1.0&hashofimei=NOT_FOUND".
        String path = PATH_CONFIG_SERVER + "?app_id=com.synerex.videokit.android&type_device="
                + typeDevice + "&version=1.0&hashofimei=" + hashofimei;

        Log.i(tag, "getting config path = " + path);
        // Passing -1 for both timeouts leaves the connection's default timeouts in place.
        Object temp = connectToServer(path, -1, -1);
        // An Integer result means a non-200 status, which is logged only, so the method returns
        // false.
        if (temp instanceof Integer) {
            Log.i(tag, "Http Error Code : " + temp);

        } else {

            String result = (String) temp;
            if (null != result) {
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // loadConfig on the next line already sees the new string.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(kServerConfig, result).apply();

                _result = loadConfig(context);
            }
        }
        return _result;
    }
    /**
     * Timeouts are given in seconds and applied only when positive, e.g. 5 becomes 5000 ms.
     * Returns the body, the status code or null, so callers must check the runtime type.
     */
    public static Object connectToServer(String path, int connectTimeout,
                                         int socketTimeout) {

        if (path != null) {
            Log.i(tag, "conntecttoPath=" + path);
            HttpURLConnection httpconn = null;
            try {

                URL url = new URL(path);
                httpconn = (HttpURLConnection) url.openConnection();
                httpconn.setDefaultUseCaches(false);
                httpconn.setUseCaches(false);
                httpconn.setRequestProperty("content-type",
                        "text/plain; charset=utf-8");
                if (connectTimeout > 0) {
                    httpconn.setConnectTimeout(connectTimeout * 1000);
                }
                if (socketTimeout > 0) {
                    httpconn.setReadTimeout(socketTimeout * 1000);
                }
                httpconn.setRequestMethod("GET");

                httpconn.connect();
                int responseCode = httpconn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpconn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies the body in chunks of up to 1024 bytes until read() signals end of
                    // stream with -1.
                    while ((len = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, len);
                    }
                    in.close();
                    // The whole body is decoded as UTF-8 regardless of any charset the server
                    // declares.
                    return bytes.toString("UTF-8");
                } else {
                    return responseCode;
                }

            } catch (IOException e) {
                // An IOException from connecting or reading falls through to return null.
                e.printStackTrace();
            } finally {
                // Runs on every path, including both returns above, so the connection is always
                // released.
                if (httpconn != null) {
                    httpconn.disconnect();
                }
            }
        }
        return null;
    }
}
