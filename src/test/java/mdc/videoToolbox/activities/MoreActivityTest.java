/*
 * Robolectric tests for the screen of extra entries. Every test builds a fresh activity over a
 * blank ServerConfig item, clicks one entry and checks the intent it started, or that none was
 * started. For entries that go through a chooser, the test unwraps the inner intent from
 * EXTRA_INTENT before checking its action, type and extras.
 */
package mdc.videoToolbox.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mdc.licensekeyupgrade.ProVersionManager;
import mdc.videoToolbox.R;
import mdc.videoToolbox.utils.ServerConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private MoreActivity activity;

    @Before
    public void setUp() {
        // ServerConfig.item is static, so a new item for each test keeps the sMarketUrl set in one
        // test from reaching the next.
        ServerConfig.item = new ServerConfig.ServerConfigItem();
        activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    /**
     * Returns the next intent the activity started, or null when the click started none; several
     * tests assert on that null.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void activateKeyOpensTheKeyDialogAndTheAppStaysUnpaid() {
        // Activating a key starts no intent; it shows a dialog instead.
        assertNull(click(R.id.tv_active_key));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("ABCD-1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(ProVersionManager.getInstant().bPro);
    }

    @Test
    public void buyAndMoreAppsOpenTheStore() {
        // Buying a key and the more-apps entry open the same store address; the latter is checked
        // as an ACTION_VIEW intent.
        assertEquals("http://store.appmaker.example", click(R.id.tv_buy_license_key).getDataString());
        Intent more = click(R.id.tv_more_app);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("http://store.appmaker.example", more.getDataString());
    }

    @Test
    public void contactOpensTheMailChooser() {
        Intent chooser = click(R.id.tv_contact_us);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT; its first recipient and a body
        // containing "UUID: " are checked.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@appmaker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("UUID: "));
    }

    @Test
    public void rateAndShareUseTheConfiguredMarket() {
        // With the blank config, rating starts no intent; once sMarketUrl is set, rating views
        // that exact URL.
        assertNull(click(R.id.tv_rate_us));
        ServerConfig.item.sMarketUrl = "market://details?id=mdc.videoToolbox";
        Intent rate = click(R.id.tv_rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=mdc.videoToolbox", rate.getDataString());

        // Sharing also goes through a chooser; its plain-text body must end with a newline and the
        // market URL set above, so one config value drives both entries.
        Intent share = ((Intent) click(R.id.tv_share_app).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nmarket://details?id=mdc.videoToolbox"));
    }

    @Test
    public void aboutOpensAboutActivity() {
        assertEquals(AboutActivity.class.getName(), click(R.id.tv_about).getComponent().getClassName());
    }
}
