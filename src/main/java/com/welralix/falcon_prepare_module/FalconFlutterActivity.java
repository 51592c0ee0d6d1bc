/*
 * Declares a FlutterBoost-backed activity and a builder that turns route settings into a launch
 * Intent. The builder's setters only store values, in any order. createIntent reads them all at
 * once and adds a fixed cached engine id, so the activity reuses FlutterBoost's shared default
 * engine. getCurrentActivity does not look at this class; it asks the FlutterBoost singleton for
 * whichever activity it reports as current.
 */
package com.welralix.falcon_prepare_module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostUtils;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.HashMap;
import java.util.Map;

public class FalconFlutterActivity extends FlutterBoostActivity {

    /**
     * Held as the enum's name string because the Intent extra carries a String, not the enum.
     */
    static final String defaultBackgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque.name();

    /**
     * Static and not tied to any instance; the result depends on FlutterBoost's own tracking of
     * activities.
     */
    public static Activity getCurrentActivity() {
        return FlutterBoost.instance().currentActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        /**
         * Any Activity subclass is accepted, not only this class, and it becomes the Intent's
         * component.
         */
        private final Class<? extends Activity> activityClass;
        private String url;
        private String uniqueId;
        private boolean destroyEngineWithActivity = false;
        private String backgroundMode = defaultBackgroundMode;
        /**
         * Stays null unless setUrlParams is called, in which case the "url_param" extra is null.
         */
        private HashMap<String, Object> urlParams;

        /**
         * Constructs a builder for the given activity class.
         */
        public Builder(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
        }


        /**
         * The mode of the activity's background, either {@code opaque} or
         * {@code transparent}.
         */
        public Builder setBackgroundMode(FlutterActivityLaunchConfigs.BackgroundMode backgroundMode) {
            // Calling name() means a null argument throws NullPointerException here.
            this.backgroundMode = backgroundMode.name();
            return this;
        }

        /**
         * Parameters passed with the Flutter route.
         * @param params params
         * @return this builder
         */
        public Builder setUrlParams(Map<String, Object> params) {
            // A HashMap argument is kept by reference, so the caller's later edits show up in
            // intents created afterwards. Any other Map is copied. A null map throws, because the
            // copy constructor is reached.
            this.urlParams = params instanceof HashMap ? (HashMap) params : new HashMap<>(params);
            return this;
        }

        /**
         * Creates a {@link Intent} that will launch the activity with the desired
         * configuration.
         */
        public Intent createIntent(Context context) {
            // If no unique id was set, one is derived from url by FlutterBoostUtils on each call.
            // url is null if setUrl was never called.
            return new Intent(context, activityClass)
                    .putExtra("cached_engine_id", "flutter_boost_default_engine")
                    .putExtra("destroy_engine_with_activity", destroyEngineWithActivity)
                    .putExtra("background_mode", backgroundMode)
                    .putExtra("url", url)
                    .putExtra("url_param", urlParams)
                    .putExtra("unique_id", uniqueId != null ? uniqueId : FlutterBoostUtils.createUniqueId(url));
        }

        /**
         * 当前Flutter应用的路由指向
         * @param url
         * @return
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * FlutterBoost的唯一id
         * @param uniqueId
         * @return
         */
        public Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * Destroy Engine When Activity destroy. Default false.
         */
        public Builder setDestroyEngineWithActivity(boolean destroy) {
            this.destroyEngineWithActivity = destroy;
            return this;
        }

    }

}
