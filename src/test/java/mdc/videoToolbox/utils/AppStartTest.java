/*
 * Serves the app's config data on loopback for the whole class, points ServerConfig at it, and
 * clears the config item and the interstitial. The test then waits until the app's startup has set
 * the interstitial again and checks the values that were loaded. Both are static, so clearing them
 * first keeps values left by an earlier test in the same JVM from passing the checks.
 */
package mdc.videoToolbox.utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import appconfig.ConfigServer;
import mdc.licensekeyupgrade.ProVersionManager;
import mdc.videoToolbox.commons.media.base.CameraActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The app's start: App loads the config from the config server and, the licence being refused,
 * sets up the interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static ConfigServer server;

    @BeforeClass
    public static void serveConfig() throws Exception {
        server = new ConfigServer(new File("stubs/appconfig")).start();
        // The URL is written straight into ServerConfig here, not through the config.server
        // property that AppLauncher uses.
        ServerConfig.PATH_CONFIG_SERVER = server.url();
        ServerConfig.item = new ServerConfig.ServerConfigItem();
        // The wait below ends as soon as this is non-null, so a value left by an earlier test
        // would end it at once.
        AdsManager.sharedInstant().interstitialAd = null;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void appLoadsTheConfigAndSetsUpTheInterstitialForTheUnpaidUser() throws Exception {
        CameraActivityTest.waitFor(() -> AdsManager.sharedInstant().interstitialAd != null);
        // checkProVersionInAsyncTask only ever sets bPro to false, so the app sees an unpaid user.
        assertFalse(ProVersionManager.getInstant().bPro);
        assertEquals("admob", ServerConfig.item.sInterstitialType);
        assertEquals("interstitial-unit", ServerConfig.item.sInterstitialId);
        assertEquals("market://details?id=com.synerex.videokit.android", ServerConfig.item.sMarketUrl);
        assertEquals("banner-unit", ServerConfig.item.sBannerAdsId);
        assertEquals(1, ServerConfig.item.bShowUpgradeItem);
    }
}
