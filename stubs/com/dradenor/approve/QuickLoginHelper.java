// Stand-in for the maker's one-tap carrier login SDK (com.dradenor.approve.QuickLoginHelper).
// Carrier sign-in is a service this build does not rebuild: one-tap login is never available,
// setting up reports that, and every pre-login or login answers "not signed in".
package com.dradenor.approve;

import android.content.Context;

public class QuickLoginHelper {
    /** The code of every answer: the carrier's one-tap login can't be used here. */
    public static final int CODE_UNAVAILABLE = -1;
    private static final String MESSAGE = "one-tap login is not available";

    public void quickInit(Context context, String appId, QuickRequestCallback callback) {
        if (callback != null) {
            callback.onResult(CODE_UNAVAILABLE, MESSAGE);
        }
    }

    public boolean isUseQuickLogin(Context context) {
        return false;
    }

    public void preLogin(Context context, QuickCallback callback) {
        notSignedIn(callback);
    }

    public void loginAuth(Context context, QuickCallback callback, String extra) {
        notSignedIn(callback);
    }

    public void clearPreLoginCache() {
    }

    private static void notSignedIn(QuickCallback callback) {
        if (callback != null) {
            callback.loginResult(new VerifyResult(CODE_UNAVAILABLE, MESSAGE, 0, "", "", false));
        }
    }
}
