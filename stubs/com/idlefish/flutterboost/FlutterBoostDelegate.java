// Stand-in for FlutterBoost (com.idlefish.flutterboost), the Flutter page host: a plain stand-in that lets the app's code run; no Flutter engine runs (com.idlefish.flutterboost.FlutterBoostDelegate).
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
}
