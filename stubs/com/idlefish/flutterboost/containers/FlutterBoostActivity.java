// Stand-in for FlutterBoost (com.idlefish.flutterboost.containers.FlutterBoostActivity): the
// activity that would host one Flutter page; with no engine it shows nothing.
package com.idlefish.flutterboost.containers;

import android.app.Activity;

public class FlutterBoostActivity extends Activity {
}
