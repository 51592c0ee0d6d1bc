package app.util;

import android.content.res.Resources;

/** The screen's density: how many pixels one dp takes. */
public final class DisplayScale {
    private DisplayScale() {
    }

    public static float getScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
