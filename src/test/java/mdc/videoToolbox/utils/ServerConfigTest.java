/*
 * Checks ServerConfig's two load paths: loadConfig, which reads the JSON saved in default shared
 * preferences under the key ServerConfig, and loadConfigFromServer, which asks a ConfigServer.
 * setUp replaces the static item before each test so that values from another test do not leak in.
 * tearDown stops a server only in tests that started one.
 */
package mdc.videoToolbox.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import appconfig.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ConfigServer server;

    @Before
    public void setUp() {
        ServerConfig.item = new ServerConfig.ServerConfigItem();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void loadsFromStoredPreferences() {
        // Robolectric gives each test fresh preferences, so nothing is stored yet and this first
        // load must fail.
        assertFalse(ServerConfig.loadConfig(context));
        // The stored text has the same {"config": …} wrapping that ConfigServer sends. commit()
        // writes synchronously, so the next load sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ServerConfig",
                "{\"config\": {\"market\": \"http://m\", \"message_json\": \"hi\", \"price\": 1.5}}").commit();
        assertTrue(ServerConfig.loadConfig(context));
        assertEquals("http://m", ServerConfig.item.sMarketUrl);
        // The JSON key message_json fills sMessage, and the number 1.5 arrives as the float
        // fPrice.
        assertEquals("hi", ServerConfig.item.sMessage);
        assertEquals(1.5f, ServerConfig.item.fPrice, 0f);
        // The item is fresh from setUp, so a field that is absent from the JSON stays null.
        assertNull(ServerConfig.item.sBannerAdsType);
    }

    @Test
    public void unknownAppLeavesTheConfigUnchanged() throws Exception {
        // An empty temporary folder makes ConfigServer answer 404 for any app_id.
        server = new ConfigServer(Files.createTempDirectory("noconfig").toFile()).start();
        ServerConfig.PATH_CONFIG_SERVER = server.url();
        // Set first, so the test can tell that the failed request left the item as it was rather
        // than clearing or overwriting it.
        ServerConfig.item.sMarketUrl = "http://before";
        assertFalse(ServerConfig.loadConfigFromServer(context));
        assertEquals("http://before", ServerConfig.item.sMarketUrl);
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString("ServerConfig", null));
    }
}
