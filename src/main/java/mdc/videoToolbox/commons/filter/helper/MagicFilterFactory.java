/*
 * Maps each MagicFilterType to a fresh GPUImageFilter instance, a tint color, a thumbnail drawable
 * and a display name, the last three as Android resource ids. Each method is a stateless switch
 * over the enum, so calls can come in any order and nothing is cached. For example, HEALTHY yields
 * a new MagicHealthyFilter, R.color.filter_color_red, R.drawable.filter_thumb_healthy and
 * R.string.filter_healthy. A new enum constant needs a case in each switch, or it falls to the
 * null or default branch.
 */
package mdc.videoToolbox.commons.filter.helper;

import mdc.videoToolbox.R;
import mdc.videoToolbox.commons.filter.advanced.MagicAmaroFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicAntiqueFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicBlackCatFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicBrannanFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicBrooklynFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicCalmFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicCoolFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicCrayonFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicEarlyBirdFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicEmeraldFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicEvergreenFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicFreudFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicGrungeFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicHealthyFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicHefeFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicHudsonFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicInkwellFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicKevinFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicLatteFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicN1977Filter;
import mdc.videoToolbox.commons.filter.advanced.MagicNashvilleFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicNostalgiaFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicPixarFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicRiseFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicRomanceFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicSakuraFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicSierraFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicSketchFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicSkinWhiteFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicSunriseFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicSunsetFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicSutroFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicSweetsFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicTenderFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicToasterFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicValenciaFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicWaldenFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicWarmFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicWhiteCatFilter;
import mdc.videoToolbox.commons.filter.advanced.MagicXproIIFilter;
import mdc.videoToolbox.commons.filter.magic.GPUImageFilter;

public class MagicFilterFactory {

    /**
     * Builds a new filter object on every call, so two calls never share filter state and the
     * caller owns the result. Returns null for NONE, LOMO, CONTRAST, BRIGHTNESS, EXPOSURE, HUE,
     * SATURATION, SHARPEN and IMAGE_ADJUST, which have no case here, so callers must handle null.
     */
    public static GPUImageFilter initFilters(final MagicFilterType type) {
        // Switching on a null type throws NullPointerException before any case runs, so null input
        // never reaches the return null below; the same holds for the other three methods.
        switch (type) {
            // Most cases return the filter class named after the constant; TOASTER2, SKINWHITEN
            // and FAIRYTALE are the exceptions.
            case WHITECAT:
                return new MagicWhiteCatFilter();
            case BLACKCAT:
                return new MagicBlackCatFilter();
            case ROMANCE:
                return new MagicRomanceFilter();
            case SAKURA:
                return new MagicSakuraFilter();
            case AMARO:
                return new MagicAmaroFilter();
            case WALDEN:
                return new MagicWaldenFilter();
            case ANTIQUE:
                return new MagicAntiqueFilter();
            case CALM:
                return new MagicCalmFilter();
            case BRANNAN:
                return new MagicBrannanFilter();
            case BROOKLYN:
                return new MagicBrooklynFilter();
            case EARLYBIRD:
                return new MagicEarlyBirdFilter();
            case FREUD:
                return new MagicFreudFilter();
            case HEFE:
                return new MagicHefeFilter();
            case HUDSON:
                return new MagicHudsonFilter();
            case INKWELL:
                return new MagicInkwellFilter();
            case KEVIN:
                return new MagicKevinFilter();
            case N1977:
                return new MagicN1977Filter();
            case NASHVILLE:
                return new MagicNashvilleFilter();
            case PIXAR:
                return new MagicPixarFilter();
            case RISE:
                return new MagicRiseFilter();
            case SIERRA:
                return new MagicSierraFilter();
            case SUTRO:
                return new MagicSutroFilter();
            // TOASTER2 builds MagicToasterFilter, while its thumb and name use toastero resources
            // below.
            case TOASTER2:
                return new MagicToasterFilter();
            case VALENCIA:
                return new MagicValenciaFilter();
            case XPROII:
                return new MagicXproIIFilter();
            case EVERGREEN:
                return new MagicEvergreenFilter();
            case HEALTHY:
                return new MagicHealthyFilter();
            case COOL:
                return new MagicCoolFilter();
            case EMERALD:
                return new MagicEmeraldFilter();
            case LATTE:
                return new MagicLatteFilter();
            case WARM:
                return new MagicWarmFilter();
            case TENDER:
                return new MagicTenderFilter();
            case SWEETS:
                return new MagicSweetsFilter();
            case NOSTALGIA:
                return new MagicNostalgiaFilter();
            // FAIRYTALE falls through and gets a MagicSunriseFilter, yet the color, thumb and name
            // methods give it its own fairytale resources.
            case FAIRYTALE:
            case SUNRISE:
                return new MagicSunriseFilter();
            case SUNSET:
                return new MagicSunsetFilter();
            case GRUNGE:
                return new MagicGrungeFilter();
            case SKINWHITEN:
                return new MagicSkinWhiteFilter();
            case CRAYON:
                return new MagicCrayonFilter();
            case SKETCH:
                return new MagicSketchFilter();
        }
        // Reached by the nine constants with no case. Without this line the method would not
        // compile, because a switch statement over an enum with no default is not treated as
        // covering every path.
        return null;
    }

    /**
     * Returns an R.color resource id, not an ARGB value, so resolve it through Resources or
     * ContextCompat before painting. Many types share a tint, and AMARO and WALDEN both give
     * filter_color_brown_dark, so a tint can't be mapped back to a single type.
     */
    public static int FilterType2Color(final MagicFilterType filterType) {
        switch (filterType) {
            // WHITECAT and BLACKCAT share the light brown tint, and so do SUNRISE and SUNSET
            // further down.
            case WHITECAT:
                return R.color.filter_color_brown_light;
            case BLACKCAT:
                return R.color.filter_color_brown_light;
            case ROMANCE:
                // ROMANCE, SAKURA and WARM all return filter_color_pink.
                return R.color.filter_color_pink;
            case SAKURA:
                return R.color.filter_color_pink;
            // AMARO, WALDEN and the whole run from BRANNAN to XPROII, GRUNGE included, return
            // filter_color_brown_dark; in this stretch only ANTIQUE and CALM differ.
            case AMARO:
                return R.color.filter_color_brown_dark;
            case WALDEN:
                return R.color.filter_color_brown_dark;
            case ANTIQUE:
                return R.color.filter_color_green_dark;
            case CALM:
                return R.color.filter_color_brown;
            case BRANNAN:
                return R.color.filter_color_brown_dark;
            case BROOKLYN:
                return R.color.filter_color_brown_dark;
            case EARLYBIRD:
                return R.color.filter_color_brown_dark;
            case FREUD:
                return R.color.filter_color_brown_dark;
            case HEFE:
                return R.color.filter_color_brown_dark;
            case HUDSON:
                return R.color.filter_color_brown_dark;
            case INKWELL:
                return R.color.filter_color_brown_dark;
            case KEVIN:
                return R.color.filter_color_brown_dark;
            case N1977:
                return R.color.filter_color_brown_dark;
            case NASHVILLE:
                return R.color.filter_color_brown_dark;
            case PIXAR:
                return R.color.filter_color_brown_dark;
            case RISE:
                return R.color.filter_color_brown_dark;
            case SIERRA:
                return R.color.filter_color_brown_dark;
            case SUTRO:
                return R.color.filter_color_brown_dark;
            case TOASTER2:
                return R.color.filter_color_brown_dark;
            case GRUNGE:
                return R.color.filter_color_brown_dark;
            case VALENCIA:
                return R.color.filter_color_brown_dark;
            case XPROII:
                return R.color.filter_color_brown_dark;
            // EVERGREEN and EMERALD both use filter_color_blue_dark_dark, while COOL uses
            // filter_color_blue_dark.
            case EVERGREEN:
                return R.color.filter_color_blue_dark_dark;
            // SKINWHITEN falls through to HEALTHY and shares filter_color_red; SWEETS below uses
            // the separate filter_color_red_dark.
            case SKINWHITEN:
            case HEALTHY:
                return R.color.filter_color_red;
            case COOL:
                return R.color.filter_color_blue_dark;
            case EMERALD:
                return R.color.filter_color_blue_dark_dark;
            // LATTE, TENDER and CALM share filter_color_brown.
            case LATTE:
                return R.color.filter_color_brown;
            case WARM:
                return R.color.filter_color_pink;
            case TENDER:
                return R.color.filter_color_brown;
            case SWEETS:
                return R.color.filter_color_red_dark;
            // NOSTALGIA shares filter_color_green_dark with ANTIQUE.
            case NOSTALGIA:
                return R.color.filter_color_green_dark;
            // LOMO gets a tint here, and a thumb and a name below, even though initFilters returns
            // null for it.
            case LOMO:
                return R.color.filter_color_brown_dark;
            // FAIRYTALE's blue differs from SUNRISE's light brown, although initFilters builds the
            // same sunrise filter for both.
            case FAIRYTALE:
                return R.color.filter_color_blue;
            case SUNRISE:
                return R.color.filter_color_brown_light;
            case SUNSET:
                return R.color.filter_color_brown_light;
            // SKETCH, CRAYON, the seven types from CONTRAST to IMAGE_ADJUST, and NONE all fall
            // through to the light grey tint. Every enum constant is listed, so default only
            // catches constants added later. It also lets the method compile, since without it the
            // switch would leave a path with no return.
            case SKETCH:
            case CRAYON:
            case CONTRAST:
            case BRIGHTNESS:
            case EXPOSURE:
            case HUE:
            case SATURATION:
            case SHARPEN:
            case IMAGE_ADJUST:
            case NONE:
            default:
                return R.color.filter_color_grey_light;
        }
    }

    /**
     * Returns an R.drawable id for the preview image, which the caller resolves like the color id.
     * Unlike the tints, each type other than NONE and CONTRAST through IMAGE_ADJUST gets its own
     * drawable, and those eight share filter_thumb_original.
     */
    public static int FilterType2Thumb(final MagicFilterType filterType) {
        switch (filterType) {
            case WHITECAT:
                return R.drawable.filter_thumb_whitecat;
            case BLACKCAT:
                return R.drawable.filter_thumb_blackcat;
            case ROMANCE:
                return R.drawable.filter_thumb_romance;
            case SAKURA:
                return R.drawable.filter_thumb_sakura;
            case AMARO:
                return R.drawable.filter_thumb_amoro;
            case WALDEN:
                return R.drawable.filter_thumb_walden;
            case ANTIQUE:
                return R.drawable.filter_thumb_antique;
            case CALM:
                return R.drawable.filter_thumb_calm;
            case BRANNAN:
                return R.drawable.filter_thumb_brannan;
            case BROOKLYN:
                return R.drawable.filter_thumb_brooklyn;
            case EARLYBIRD:
                return R.drawable.filter_thumb_earlybird;
            case FREUD:
                return R.drawable.filter_thumb_freud;
            case HEFE:
                return R.drawable.filter_thumb_hefe;
            case HUDSON:
                return R.drawable.filter_thumb_hudson;
            case INKWELL:
                return R.drawable.filter_thumb_inkwell;
            case KEVIN:
                return R.drawable.filter_thumb_kevin;
            case N1977:
                return R.drawable.filter_thumb_1977;
            case NASHVILLE:
                return R.drawable.filter_thumb_nashville;
            case PIXAR:
                return R.drawable.filter_thumb_piaxr;
            case RISE:
                return R.drawable.filter_thumb_rise;
            case SIERRA:
                return R.drawable.filter_thumb_sierra;
            case SUTRO:
                return R.drawable.filter_thumb_sutro;
            case TOASTER2:
                return R.drawable.filter_thumb_toastero;
            case GRUNGE:
                return R.drawable.filter_thumb_grunge;
            case VALENCIA:
                return R.drawable.filter_thumb_valencia;
            case XPROII:
                return R.drawable.filter_thumb_xpro;
            case EVERGREEN:
                return R.drawable.filter_thumb_evergreen;
            case HEALTHY:
                return R.drawable.filter_thumb_healthy;
            case COOL:
                return R.drawable.filter_thumb_cool;
            case EMERALD:
                return R.drawable.filter_thumb_emerald;
            case LATTE:
                return R.drawable.filter_thumb_latte;
            case WARM:
                return R.drawable.filter_thumb_warm;
            case TENDER:
                return R.drawable.filter_thumb_tender;
            case SWEETS:
                return R.drawable.filter_thumb_sweets;
            case NOSTALGIA:
                return R.drawable.filter_thumb_nostalgia;
            // LOMO and FAIRYTALE have their own thumbnails here, although initFilters gives LOMO
            // no filter and gives FAIRYTALE a sunrise filter.
            case LOMO:
                return R.drawable.filter_thumb_lomo;
            case FAIRYTALE:
                return R.drawable.filter_thumb_fairytale;
            case SUNRISE:
                return R.drawable.filter_thumb_sunrise;
            case SUNSET:
                return R.drawable.filter_thumb_sunset;
            // SKINWHITEN's thumbnail is filter_thumb_beauty, while its name resource below is
            // filter_skinwhiten.
            case SKINWHITEN:
                return R.drawable.filter_thumb_beauty;
            case CRAYON:
                return R.drawable.filter_thumb_crayon;
            case SKETCH:
                return R.drawable.filter_thumb_sketch;
            // Every constant is named in this switch, so default only matters for constants added
            // later; as in FilterType2Color, it also keeps the method compiling.
            case CONTRAST:
            case BRIGHTNESS:
            case EXPOSURE:
            case HUE:
            case SATURATION:
            case SHARPEN:
            case IMAGE_ADJUST:
            case NONE:
            default:
                return R.drawable.filter_thumb_original;
        }
    }

    /**
     * Returns an R.string id, which the caller turns into text with getString. Each constant from
     * WHITECAT through SKETCH, LOMO and FAIRYTALE included, has its own string, so labels tell
     * types apart even where tints match. For example, AMARO gives filter_amaro while its tint
     * equals WALDEN's.
     */
    public static int FilterType2Name(final MagicFilterType filterType) {
        switch (filterType) {
            case WHITECAT:
                return R.string.filter_whitecat;
            case BLACKCAT:
                return R.string.filter_blackcat;
            // Case order doesn't affect the result, because each constant here has exactly one
            // label; SKINWHITEN simply sits earlier than in the other switches.
            case SKINWHITEN:
                return R.string.filter_skinwhiten;
            case ROMANCE:
                return R.string.filter_romance;
            case SAKURA:
                return R.string.filter_sakura;
            case AMARO:
                return R.string.filter_amaro;
            case WALDEN:
                return R.string.filter_walden;
            case ANTIQUE:
                return R.string.filter_antique;
            case CALM:
                return R.string.filter_calm;
            case BRANNAN:
                return R.string.filter_brannan;
            case BROOKLYN:
                return R.string.filter_brooklyn;
            case EARLYBIRD:
                return R.string.filter_Earlybird;
            case FREUD:
                return R.string.filter_freud;
            case HEFE:
                return R.string.filter_hefe;
            case HUDSON:
                return R.string.filter_hudson;
            case INKWELL:
                return R.string.filter_inkwell;
            case KEVIN:
                return R.string.filter_kevin;
            case N1977:
                return R.string.filter_n1977;
            case NASHVILLE:
                return R.string.filter_nashville;
            case PIXAR:
                return R.string.filter_pixar;
            case RISE:
                return R.string.filter_rise;
            case SIERRA:
                return R.string.filter_sierra;
            case SUTRO:
                return R.string.filter_sutro;
            case TOASTER2:
                return R.string.filter_toastero;
            case GRUNGE:
                return R.string.filter_grunge;
            case VALENCIA:
                return R.string.filter_valencia;
            case XPROII:
                return R.string.filter_xproii;
            case EVERGREEN:
                return R.string.filter_evergreen;
            case HEALTHY:
                return R.string.filter_healthy;
            case COOL:
                return R.string.filter_cool;
            case EMERALD:
                return R.string.filter_emerald;
            case LATTE:
                return R.string.filter_latte;
            case WARM:
                return R.string.filter_warm;
            case TENDER:
                return R.string.filter_tender;
            case SWEETS:
                return R.string.filter_sweets;
            case NOSTALGIA:
                return R.string.filter_nostalgia;
            case LOMO:
                return R.string.filter_lomo;
            case FAIRYTALE:
                return R.string.filter_fairytale;
            case SUNRISE:
                return R.string.filter_sunrise;
            case SUNSET:
                return R.string.filter_sunset;
            case CRAYON:
                return R.string.filter_crayon;
            case SKETCH:
                return R.string.filter_sketch;
            case CONTRAST:
            case BRIGHTNESS:
            case EXPOSURE:
            case HUE:
            case SATURATION:
            case SHARPEN:
            case IMAGE_ADJUST:
            case NONE:
            default:
                // NONE, the tool types and any unhandled constant all get the filter_none label.
                return R.string.filter_none;
        }
    }

    /**
     * Declaration order sets each constant's ordinal() and the order of values(), so inserting or
     * moving a constant renumbers every constant after it, and any stored or indexed ordinal would
     * then point elsewhere. The last seven, CONTRAST through IMAGE_ADJUST, have no filter in
     * initFilters and map to the grey tint, the original thumb and the filter_none label.
     */
    public enum MagicFilterType {
        NONE, FAIRYTALE, SUNRISE, SUNSET, WHITECAT, BLACKCAT, SKINWHITEN, HEALTHY, SWEETS, ROMANCE, SAKURA, WARM, ANTIQUE, NOSTALGIA, CALM, LATTE, TENDER, COOL, EMERALD, EVERGREEN, CRAYON, SKETCH, AMARO, BRANNAN, BROOKLYN, EARLYBIRD, FREUD, HEFE, HUDSON, INKWELL, KEVIN, LOMO, N1977, NASHVILLE, PIXAR, RISE, SIERRA, SUTRO, TOASTER2, GRUNGE, VALENCIA, WALDEN, XPROII, CONTRAST, BRIGHTNESS, EXPOSURE, HUE, SATURATION, SHARPEN, IMAGE_ADJUST
    }
}
