package eyeprotect;

import android.graphics.Color;

/** The warm mask colour of the eye-protection mode. */
public final class EyeProtectColor {
    private EyeProtectColor() {
    }

    /** The mask colour at the given strength, 0 (clear) to 100 (opaque). */
    public static int getMaskColor(int percent) {
        int p = Math.max(0, Math.min(100, percent));
        return Color.argb(p * 255 / 100, 255, 170, 0);
    }
}
