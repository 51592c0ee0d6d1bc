// Stand-in for FlutterBoost (com.idlefish.flutterboost.ListenerRemover): removes the listener it
// was handed out for.
package com.idlefish.flutterboost;

public interface ListenerRemover {
    void remove();
}
