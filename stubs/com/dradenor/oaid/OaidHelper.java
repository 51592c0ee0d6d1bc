// Stand-in for the maker's OAID library (com.dradenor.oaid.OaidHelper). The vendor id service
// (MSA) is a device service this build does not rebuild: the provider answers "not supported".
package com.dradenor.oaid;

import android.content.Context;

public final class OaidHelper {
    private static final Provider PROVIDER = new Provider();

    /** Asks the device's id service for its OAID. */
    public static final class Provider {
        public void request(Context context, OaidCallack callback) {
            if (callback != null) {
                callback.onComplete(new OaidResult(false, ""));
            }
        }
    }

    private OaidHelper() {
    }

    public static Provider getOaidProvider() {
        return PROVIDER;
    }
}
