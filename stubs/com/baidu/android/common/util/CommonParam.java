// Stand-in for Baidu's device-parameter library (com.baidu.android.common.util.CommonParam): the
// device's CUID, an id that stays the same for this app on this device.
package com.baidu.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class CommonParam {
    private static final String PREFS = "com.baidu.android.common.util";
    private static final String KEY = "cuid";

    private CommonParam() {
    }

    /** Upper-case MD5 of the device's Android id (a random id when it has none), kept once made. */
    public static synchronized String getCUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cuid = prefs.getString(KEY, null);
        if (cuid != null) {
            return cuid;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            androidId = UUID.randomUUID().toString();
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            cuid = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            cuid = androidId;
        }
        prefs.edit().putString(KEY, cuid).apply();
        return cuid;
    }
}
