/*
 * Runs every MagicFilterType value through MagicFilterFactory. initFilters must return null for
 * the types in NO_FILTER and, for every other type, an instance of a class named after that type.
 * Each type must also map to a non-empty name string, a loadable thumbnail drawable and a colour
 * resource.
 */
package mdc.videoToolbox.commons.filter.helper;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import mdc.videoToolbox.commons.filter.helper.MagicFilterFactory.MagicFilterType;
import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MagicFilterFactoryTest {
    /**
     * Types for which initFilters is expected to return null.
     */
    private static final EnumSet<MagicFilterType> NO_FILTER = EnumSet.of(MagicFilterType.NONE, MagicFilterType.LOMO,
            MagicFilterType.CONTRAST, MagicFilterType.BRIGHTNESS, MagicFilterType.EXPOSURE, MagicFilterType.HUE,
            MagicFilterType.SATURATION, MagicFilterType.SHARPEN, MagicFilterType.IMAGE_ADJUST);

    @Test
    public void eachTypeGetsItsOwnFilterClassAndNoneGetsNull() {
        // Types whose filter class name differs from the enum constant; for example FAIRYTALE must
        // give a class whose upper-cased simple name is "MAGICSUNRISEFILTER".
        Map<MagicFilterType, String> renamed = new HashMap<>();
        renamed.put(MagicFilterType.FAIRYTALE, "SUNRISE");
        renamed.put(MagicFilterType.TOASTER2, "TOASTER");
        renamed.put(MagicFilterType.SKINWHITEN, "SKINWHITE");
        for (MagicFilterType type : MagicFilterType.values()) {
            GPUImageFilter filter = MagicFilterFactory.initFilters(type);
            if (NO_FILTER.contains(type)) {
                assertNull(type.name(), filter);
            } else {
                // All other types use their own name, so SUNSET must give "MAGICSUNSETFILTER".
                String name = renamed.containsKey(type) ? renamed.get(type) : type.name();
                assertEquals("MAGIC" + name + "FILTER", filter.getClass().getSimpleName().toUpperCase());
            }
        }
    }

    @Test
    public void everyTypeHasItsNameThumbAndColourResources() {
        Context context = RuntimeEnvironment.getApplication();
        for (MagicFilterType type : MagicFilterType.values()) {
            assertFalse(context.getString(MagicFilterFactory.FilterType2Name(type)).isEmpty());
            assertNotNull(context.getResources().getDrawable(MagicFilterFactory.FilterType2Thumb(type)));
            // getColor throws for an unknown resource id, so the call alone is the check.
            context.getResources().getColor(MagicFilterFactory.FilterType2Color(type));
        }
    }
}
