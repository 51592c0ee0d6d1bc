package com.welralix.falcon_prepare_module;

import android.os.Bundle;

import com.idlefish.flutterboost.FlutterBoostUtils;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;

import java.util.HashMap;
import java.util.Map;

/**
 * FlutterBoostFragment whose builder defaults to RenderMode.surface
 */
public class FalconCydeNoFragment extends FlutterBoostFragment {

    /**
     * Intentionally does not update the system UI overlays.
     */
    @Override
    protected void onUpdateSystemUiOverlays() {

    }

    public static class Builder {

        /**
         * The fragment class build() instantiates; it needs a no-arg constructor reachable by
         * reflection.
         */
        private final Class<? extends FalconCydeNoFragment> activityClass;
        /**
         * Defaults: route "/", surface rendering, transparent, engine attached to the activity and
         * kept when the fragment is destroyed.
         */
        private String url = "/";
        private String uniqueId;
        private boolean destroyEngineWithFragment = false;
        private RenderMode renderMode = RenderMode.surface;
        private TransparencyMode transparencyMode = TransparencyMode.transparent;
        private boolean shouldAttachEngineToActivity = true;
        private HashMap<String, Object> urlParams;

        /**
         * Constructs a builder that creates a {@code FalconCydeNoFragment}.
         */
        public Builder() {
            this(FalconCydeNoFragment.class);
        }

        /**
         * Constructs a builder that, when executed, will create a {@code
         * FalconCydeNoFragment} using the class specified in {@code subclass}, and having all of the
         * arguments specified in this builder.
         */
        public Builder(Class<? extends FalconCydeNoFragment> subclass) {
            activityClass = subclass;
        }

        /**
         * Parameters passed with the Flutter route.
         *
         * @param params params
         * @return this builder
         */
        public Builder setUrlParams(Map<String, Object> params) {
            // A HashMap argument is kept by reference, so caller changes before createArguments
            // show up; other maps are copied. A null map throws NullPointerException.
            this.urlParams = params instanceof HashMap ? (HashMap) params : new HashMap<>(params);
            return this;
        }

        /**
         * Creates a {@link Bundle} of arguments that are assigned to the new {@code
         * FalconCydeNoFragment}.
         */
        public Bundle createArguments() {
            Bundle args = new Bundle();
            // No setter here changes these fields, so the fallbacks only matter if that changes;
            // both default to surface and transparent.
            args.putString("flutterview_render_mode", (renderMode != null ? renderMode : RenderMode.surface).name());
            args.putString("flutterview_transparency_mode", (transparencyMode != null ? transparencyMode : TransparencyMode.transparent).name());
            args.putBoolean("should_attach_engine_to_activity", shouldAttachEngineToActivity);
            args.putString("url", url);
            args.putSerializable("url_param", urlParams);
            args.putString("cached_engine_id", "flutter_boost_default_engine");
            args.putBoolean("destroy_engine_with_fragment", this.destroyEngineWithFragment);
            // Without setUniqueId, the id is derived from url, which is "/" unless setUrl changed
            // it.
            args.putString("unique_id", uniqueId != null ? uniqueId : FlutterBoostUtils.createUniqueId(url));

            return args;
        }

        /**
         * Instantiates and returns a new fragment configured as specified by this
         * {@code Builder}.
         */
        public <T extends FalconCydeNoFragment> T build() {
            try {
                @SuppressWarnings("unchecked")
                T frag = (T) activityClass.getDeclaredConstructor().newInstance();
                if (frag == null) {
                    throw new RuntimeException("The FlutterFragment subclass sent in the constructor ("
                            + activityClass.getCanonicalName()
                            + ") does not match the expected return type.");
                }

                // Arguments go on the fresh instance before it is handed out, so they are set
                // before any fragment manager adds it.
                Bundle args = createArguments();
                frag.setArguments(args);

                return frag;
            } catch (Exception e) {
                throw new RuntimeException(
                        "Could not instantiate FlutterFragment subclass (" + activityClass.getName() + ")", e);
            }
        }

        /**
         * Flutter Url route path
         * @param url url
         * @return this builder
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The unique id for each Flutter Page.
         * @param uniqueId uniqueId
         * @return this builder
         */
        public FalconCydeNoFragment.Builder setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        /**
         * Destroy Engine When Fragment destroy. Default false.
         * @param destroy Destroy
         * @return this builder
         */
        public FalconCydeNoFragment.Builder setDestroyEngineWithFragment(boolean destroy) {
            this.destroyEngineWithFragment = destroy;
            return this;
        }
    }

}
