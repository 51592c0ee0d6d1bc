// Stand-in for the maker's privacy library (com.dradenor.privacy.ContextHolder): holds the app's
// context and whether the user has accepted the privacy terms, which gates private device APIs.
package com.dradenor.privacy;

import android.content.Context;

public final class ContextHolder {
    private static Context appContext;
    private static volatile boolean userPrivacyInit;
    private static volatile boolean userPrivacyRestricted;

    private ContextHolder() {
    }

    public static void installAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /** Records that the user answered the privacy terms, and whether private data stays restricted. */
    public static void setIsInitUserPrivacy(boolean init, boolean restricted) {
        userPrivacyInit = init;
        userPrivacyRestricted = restricted;
    }

    /** True once the user accepted the terms without restriction. */
    public static boolean isPrivacyAllowed() {
        return userPrivacyInit && !userPrivacyRestricted;
    }
}
