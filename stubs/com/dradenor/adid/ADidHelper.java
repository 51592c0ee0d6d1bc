// Stand-in for the maker's advertising-id helper (com.dradenor.adid.ADidHelper). No ad id service
// is asked: the id is a random one made on first use and kept in the app's preferences.
package com.dradenor.adid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class ADidHelper {
    public static final ADidHelper INSTANCE = new ADidHelper();
    private static final String PREFS = "com.dradenor.adid";
    private static final String KEY = "adid";

    private ADidHelper() {
    }

    public synchronized String getADid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String adid = prefs.getString(KEY, null);
        if (adid == null) {
            adid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, adid).apply();
        }
        return adid;
    }
}
