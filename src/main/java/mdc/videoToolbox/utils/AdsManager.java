/*
 * Keeps one lazily created instance that holds a single interstitial ad and builds banner views.
 * init loads the interstitial, show displays it once loaded, and getBannerView takes its type and
 * id from ServerConfig.item. Only the type "admob" does anything.
 */
package mdc.videoToolbox.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public class AdsManager {
    private String tag = AdsManager.class.getName();
    private static AdsManager instant;
    InterstitialAd interstitialAd;

    public static AdsManager sharedInstant() {
        if (instant == null)
            instant = new AdsManager();
        return instant;
    }

    public void init(final Context activity, final String type, final String id) {
        Log.i(tag, "init type id = " + type + " " + id);
        if (type != null && type.equals("admob")) {
            // The interstitial is built once, with the first context and id. Later init calls
            // reload it under that first ad unit and ignore any new id.
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(id);
            }
            final AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public void show() {
        // Does nothing if init never created the ad or if loading has not finished.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Log.i("adsmanager","show");
            interstitialAd.show();
        }
    }

    /**
     * Returns null unless the banner type is "admob", so callers must handle null. The banner uses
     * the smart size and an empty extras bundle.
     */
    public View getBannerView(Context context)
    {
        AdView adView=null;
        if (ServerConfig.item.sBannerAdsType != null && ServerConfig.item.sBannerAdsType.equals("admob")) {
            adView = new AdView(context);
            adView.setAdUnitId(ServerConfig.item.sBannerAdsId);
            adView.setAdSize(AdSize.SMART_BANNER);
            Bundle extras = new Bundle();
            AdMobExtras adMobExtras = new AdMobExtras(extras);
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtras(adMobExtras).build();
            adView.loadAd(adRequest);
        }

        return adView;
    }
}
