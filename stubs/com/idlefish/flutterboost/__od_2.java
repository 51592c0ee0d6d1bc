// Stand-in for FlutterBoost (com.idlefish.flutterboost.__od_2): the default of
// FlutterBoostDelegate.popRoute, under the name the app calls it by: the delegate does not take
// over the pop, so FlutterBoost pops the page itself.
package com.idlefish.flutterboost;

public final class __od_2 {

    private __od_2() {
    }

    public static boolean __od(FlutterBoostDelegate delegate, FlutterBoostRouteOptions options) {
        return false;
    }
}
