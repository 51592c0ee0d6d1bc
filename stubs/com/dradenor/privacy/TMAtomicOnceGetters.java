// Stand-in for the maker's privacy library (com.dradenor.privacy.TMAtomicOnceGetters): device ids
// read once, after the user's consent, and kept.
package com.dradenor.privacy;

import android.content.Context;
import android.provider.Settings;

public final class TMAtomicOnceGetters {
    private static volatile String androidId;

    private TMAtomicOnceGetters() {
    }

    /** The Android id, or "" before the user's consent. */
    public static String getAndroidId(Context context) {
        if (androidId == null) {
            if (!ContextHolder.isPrivacyAllowed() || context == null) {
                return "";
            }
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId = id == null ? "" : id;
        }
        return androidId;
    }
}
