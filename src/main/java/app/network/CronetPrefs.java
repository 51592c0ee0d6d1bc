package app.network;

import android.content.Context;

/** The network layer's own preferences file. */
public final class CronetPrefs {
    private static final String NAME = "cronet_prefs";

    private CronetPrefs() {
    }

    public static void putString2(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** "" when the key was never written. */
    public static String getString2(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
