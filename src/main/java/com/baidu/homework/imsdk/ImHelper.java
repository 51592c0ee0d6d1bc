package com.baidu.homework.imsdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

import locator.ServiceLocator;

/**
 * What the long-connection code asks of the host app, through its LcsRouterService (the routed
 * /app/fudao/lcsRouterService): config, user, server time, stats and HTTP requests. Without the
 * service it answers with defaults: no user, device time, default config.
 */
public final class ImHelper {
    /** The ordered channel's current stream, as the server last named it. */
    public static final class State {
        public String streamId = "";
    }

    private static final State currentState = new State();

    private ImHelper() {
    }

    private static LcsRouterService router() {
        return ServiceLocator.getInstance().getService(LcsRouterService.class);
    }

    public static long getServerTime() {
        LcsRouterService router = router();
        return router != null ? router.getServerTime() : System.currentTimeMillis();
    }

    public static long getUserId() {
        LcsRouterService router = router();
        return router != null ? router.getUid() : 0;
    }

    public static String getCuid() {
        LcsRouterService router = router();
        return router != null ? router.getCuid() : "";
    }

    /** Version ids are kept per user, so only a signed-in user has them. */
    public static boolean isEnabled() {
        LcsRouterService router = router();
        return router != null && router.isLogin();
    }

    /** The host's config, else the defaults; never null. */
    public static LcsConfig getLcsConfig() {
        LcsRouterService router = router();
        LcsConfig config = router != null ? router.getConfig() : null;
        return config != null ? config : getDefaultLcsConfig();
    }

    public static LcsConfig getDefaultLcsConfig() {
        return LcsConfig.fromModel(null);
    }

    public static State getCurrentState() {
        return currentState;
    }

    public static void reportEvent(String event, String... params) {
        LcsRouterService router = router();
        if (router != null) {
            router.logEvent(event, params);
        }
    }

    public static void reportError(String error, String... params) {
        reportEvent(error, params);
    }

    /** Fetches url; the callback gets the raw answer, or null when it failed. */
    public static void pullShortLink(ResultCallback<String> callback, String url) {
        LcsRouterService router = router();
        if (router == null) {
            callback.callback(null);
            return;
        }
        router.sendRequest(callback, url, new HashMap<String, Object>(), null);
    }

    /**
     * Asks the address service for a fresh config; the callback gets it when the answer holds one.
     */
    public static void pullLcsConfig(String atsAddr, int cmd, String product, int lcsVersion, String secSign,
                                     long lastReadId, long lastWriteId, final ResultCallback<LcsConfig> callback) {
        LcsRouterService router = router();
        if (router == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("cmdno", cmd);
        params.put("product", product);
        params.put("lcsversion", lcsVersion);
        params.put("secsign", secSign);
        params.put("readid", lastReadId);
        params.put("writeid", lastWriteId);
        router.sendRequest(new ResultCallback<Serializable>() {
            @Override
            public void callback(Serializable result) {
                if (result instanceof LcsConfigModel) {
                    callback.callback(LcsConfig.fromModel((LcsConfigModel) result));
                }
            }
        }, atsAddr, params, LcsConfigModel.class);
    }

    /** Connects again for the current app with secondId; force drops a live link first. */
    public static boolean reconnect(boolean force, String secondId) {
        LcsManager manager = LcsManager.getInstance();
        if (!force && manager.isLcsConnected()) {
            return true;
        }
        return manager.startConnect(manager.getAppIdOrDefault(), secondId);
    }
}
