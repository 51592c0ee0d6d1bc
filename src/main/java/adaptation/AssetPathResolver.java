package adaptation;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Lays a phone-designed page out on a tablet: the page's resources get a density at which the
 * screen's shorter side is {@link #DESIGN_WIDTH_DP} dp wide.
 */
public final class AssetPathResolver {
    static final float DESIGN_WIDTH_DP = 375f;

    private AssetPathResolver() {
    }

    public static Resources adaptResources(Resources resources, Activity activity) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int shorter = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (shorter <= 0) {
            return resources;
        }
        float density = shorter / DESIGN_WIDTH_DP;
        metrics.density = density;
        metrics.scaledDensity = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        return resources;
    }
}
