package com.baidu.homework.debug.service;

/**
 * One check of the service debug page: a service's method with the arguments it is called with,
 * and either the call to make (__od) or, for a check only listed, why it is not made (l966).
 */
public final class ChatDanmuPlugin {
    public final String service;
    public final String method;
    public final String params;
    /** Whether the call needs the page's activity (opens a screen or changes state). */
    public final boolean needsActivity;
    public final AssetPathResolver.CheckAction action;
    /** Why a listed-only check is not made; null for a check with an action. */
    public final String skipReason;

    private ChatDanmuPlugin(String service, String method, String params, boolean needsActivity,
                            AssetPathResolver.CheckAction action, String skipReason) {
        this.service = service;
        this.method = method;
        this.params = params;
        this.needsActivity = needsActivity;
        this.action = action;
        this.skipReason = skipReason;
    }

    /** A check that calls action. */
    public static ChatDanmuPlugin __od(String service, String method, String params, boolean needsActivity,
                                       AssetPathResolver.CheckAction action) {
        return new ChatDanmuPlugin(service, method, params, needsActivity, action, null);
    }

    /** A check that is only listed, with the reason it is not called. */
    public static ChatDanmuPlugin l966(String service, String method, String params, String reason) {
        return new ChatDanmuPlugin(service, method, params, false, null, reason);
    }
}
