package school;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings page's quick-login switch: whether the login screen offers one-tap login. It is on
 * until the user turns it off, and kept in the app's preferences.
 */
public final class SchoolLoginSwitch {
    private static final String PREFS = "login_settings";
    private static final String KEY = "quick_login_enabled";

    private SchoolLoginSwitch() {
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean(KEY, true);
    }

    public static void toggle(Context context) {
        prefs(context).edit().putBoolean(KEY, !isEnabled(context)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
