// Stand-in for Chivox's speech scoring engine (com.chivox.aiengine.Engine). Speech scoring is an
// engine this build does not rebuild: creating one always fails, so the app reports scoring as
// unavailable.
package com.chivox.aiengine;

import android.content.Context;

import org.json.JSONObject;

public class Engine {
    /** The error of every create: there is no scoring engine. */
    public static final int ERROR_UNAVAILABLE = -1;

    /** Hears whether the engine was made. */
    public interface CreateCallback {
        void onSuccess(Engine engine);

        void onFail(RetValue err);
    }

    private Engine() {
    }

    public static void create(Context context, JSONObject config, CreateCallback callback) {
        callback.onFail(new RetValue(ERROR_UNAVAILABLE, "speech scoring engine is not available"));
    }

    public <T> RetValue start(Context context, AudioSrc source, StringBuilder tokenId, JSONObject param,
                              EvalResultListener listener) {
        return new RetValue(ERROR_UNAVAILABLE, "not started");
    }

    public RetValue stop() {
        return new RetValue(0, "");
    }

    public RetValue cancel() {
        return new RetValue(0, "");
    }

    /** Frees the engine; it takes no further requests. */
    public void destroy() {
    }
}
