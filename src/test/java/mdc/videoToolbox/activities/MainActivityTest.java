/*
 * Robolectric tests for the main screen. Each test puts a fresh static ServerConfig.item in place
 * before the activity is built, because the banner is checked right after creation. The tests then
 * either click buttons and read the intent each one starts from the activity's shadow, or count
 * the views inside the banner container.
 */
package mdc.videoToolbox.activities;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mdc.videoToolbox.R;
import mdc.videoToolbox.utils.ServerConfig;
import mdc.videoToolbox.views.fragments.CameraActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Replaces the shared config with a new item that carries only the banner type, then runs
     * setup; the config has to come first because setup takes the activity through create and
     * resume.
     */
    private MainActivity start(String adsType) {
        ServerConfig.item = new ServerConfig.ServerConfigItem();
        ServerConfig.item.sBannerAdsType = adsType;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the class name of the screen the click launched; a click that started nothing leaves
     * no intent, and this line would then fail with a NullPointerException.
     */
    private static String opened(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        // A null banner type is enough here because only navigation is checked.
        MainActivity activity = start(null);
        assertEquals(CameraActivity.class.getName(), opened(activity, R.id.btn_camera));
        assertEquals(AllVideoActivity.class.getName(), opened(activity, R.id.btn_gallery));
        assertEquals(MoreActivity.class.getName(), opened(activity, R.id.btn_more));
    }

    @Test
    public void theBannerShowsOnlyForAdmob() {
        // With "admob" the container holds exactly one child, an AdView; with "other" it stays
        // empty.
        ViewGroup banner = (ViewGroup) start("admob").findViewById(R.id.layout_banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(0, ((ViewGroup) start("other").findViewById(R.id.layout_banner)).getChildCount());
    }
}
