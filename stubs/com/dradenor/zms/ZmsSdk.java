// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.ZmsSdk): loads and releases the engine
// library and takes the listener of its own log.
package com.dradenor.zms;

import android.content.Context;

import com.dradenor.zms.callback.IMelneZaCallback;

public final class ZmsSdk {
    private static IMelneZaCallback logCallback;

    private ZmsSdk() {
    }

    /** Returns 0: the library is ready. */
    public static int initSdk(Context context) {
        return 0;
    }

    public static void setMelneZaCallback(IMelneZaCallback callback, boolean enabled) {
        logCallback = enabled ? callback : null;
    }

    public static void releaseSdk() {
        logCallback = null;
    }
}
