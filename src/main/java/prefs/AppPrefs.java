package prefs;

import app.prefs3.PrefsFacade;

/** The app's preferences, as {@link PrefsFacade} keeps them. */
public final class AppPrefs {
    private AppPrefs() {
    }

    public static String getString(String key) {
        return PrefsFacade.getString(key);
    }

    public static void putString(String key, String value) {
        PrefsFacade.putStringApply(key, value);
    }

    public static boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return PrefsFacade.getBooleanWithDefault(key, defaultValue);
    }

    public static void putBooleanCommit(String key, boolean value) {
        PrefsFacade.putBooleanCommit(key, value);
    }
}
