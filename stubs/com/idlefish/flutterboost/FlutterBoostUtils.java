// Stand-in for FlutterBoost (com.idlefish.flutterboost.FlutterBoostUtils): page ids.
package com.idlefish.flutterboost;

import java.util.UUID;

public final class FlutterBoostUtils {

    private FlutterBoostUtils() {
    }

    /** A new id for one page of the given url. */
    public static String createUniqueId(String url) {
        return UUID.randomUUID().toString() + "_" + url;
    }
}
