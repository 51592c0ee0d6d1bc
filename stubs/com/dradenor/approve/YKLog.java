// Stand-in for the maker's one-tap carrier login SDK (com.dradenor.approve.YKLog): its log.
package com.dradenor.approve;

import android.util.Log;

public final class YKLog {

    private YKLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
