/*
 * Has a static send method that ignores all its arguments, so no request is made and no callback
 * runs.
 */
package com.welralix.dashvader;

public final class DashVaderRequests {

    // No-op.
    public static void send(DashVaderProcessClient.ClientCallback clientCallback, String requestUrl, String postData, boolean needIdToken, Object data) {
    }

}
