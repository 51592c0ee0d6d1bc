// Stand-in for FlutterBoost (com.idlefish.flutterboost.FlutterBoost), the Flutter page host. No
// Flutter engine runs here: setup keeps the app's delegate, makes an engine stand-in and reports
// it ready; the host keeps track of the app's current activity.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public final class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private FlutterBoostDelegate delegate;
    private FlutterEngine engine;
    private Activity currentActivity;

    /** Hears that the engine is ready. */
    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    };

    private FlutterBoost() {
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application app, FlutterBoostDelegate boostDelegate, Callback callback, FlutterBoostSetupOptions options) {
        delegate = boostDelegate;
        engine = new FlutterEngine();
        app.registerActivityLifecycleCallbacks(tracker);
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    public Activity currentActivity() {
        return currentActivity;
    }

    public void tearDown() {
        engine = null;
        delegate = null;
    }

    public void unregisterActivityLifecycleCallbacks(Application app) {
        app.unregisterActivityLifecycleCallbacks(tracker);
    }
}
