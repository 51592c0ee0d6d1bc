package screenadapt;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import plugin.ChatDanmuPlugin;

/**
 * Screen-size adaptation of a page's resources: the density is set so that the screen's width (or
 * height) is the page's design size in dp, as the page declares it (ChatDanmuPlugin's
 * getSizeInDp and isBaseOnWidth); resetResources goes back to the system's density.
 */
public final class ResourcesAdapter {
    private ResourcesAdapter() {
    }

    public static Resources adaptResources(Resources resources, Activity activity) {
        if (!(activity instanceof ChatDanmuPlugin)) {
            return resources;
        }
        ChatDanmuPlugin page = (ChatDanmuPlugin) activity;
        int sizeInDp = page.getSizeInDp();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int side = page.isBaseOnWidth() ? metrics.widthPixels : metrics.heightPixels;
        if (sizeInDp <= 0 || side <= 0) {
            return resources;
        }
        setDensity(metrics, (float) side / sizeInDp);
        return resources;
    }

    /** A phone-designed page on a tablet: laid out at the phone design width. */
    public static Resources wrap(Resources resources, Activity activity) {
        return adaptation.AssetPathResolver.adaptResources(resources, activity);
    }

    public static void resetResources(Resources resources) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = system.density;
        metrics.scaledDensity = system.scaledDensity;
        metrics.densityDpi = system.densityDpi;
    }

    private static void setDensity(DisplayMetrics metrics, float density) {
        metrics.density = density;
        metrics.scaledDensity = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
