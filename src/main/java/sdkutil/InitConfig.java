package sdkutil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The behaviour SDK's session ids: ssi is this run's session (new at the first ask of a run), psi
 * the one before it, ssc how many sessions there have been; all kept in the SDK's preferences.
 */
public final class InitConfig {
    private static final String PREFS = "uba_session";
    private static String ssi;
    private static String psi;
    private static int ssc;

    private InitConfig() {
    }

    public static String getSsi(Context context) {
        start(context);
        return ssi;
    }

    public static String getPsi(Context context) {
        start(context);
        return psi;
    }

    public static String getSsc(Context context) {
        start(context);
        return String.valueOf(ssc);
    }

    private static synchronized void start(Context context) {
        if (ssi != null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        psi = prefs.getString("ssi", "");
        ssc = prefs.getInt("ssc", 0) + 1;
        ssi = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString("ssi", ssi).putInt("ssc", ssc).apply();
    }
}
