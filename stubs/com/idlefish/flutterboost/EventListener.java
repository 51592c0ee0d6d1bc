// Stand-in for FlutterBoost (com.idlefish.flutterboost.EventListener): hears events sent from
// Flutter pages.
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {
    void onEvent(String key, Map<String, Object> args);
}
