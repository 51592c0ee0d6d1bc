/*
 * Writes a log line requested by the Flutter side through FlutterLogger at warn, error or info
 * level, then acknowledges the request with an empty JSON result.
 */
package com.syronix.airclass.flutter.action.common;

import android.app.Activity;

import com.falcon_action_center.FalconReturnCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.flutter.utils.FlutterLogger;

import org.json.JSONObject;

public class LogAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void logMessage(Activity activity, JSONObject actionArgs, FalconReturnCallback callback) {
        // A null actionArgs returns at once and never acknowledges the request.
        if (PatchProxy.proxy(new Object[]{activity, actionArgs, callback}, this, changeQuickRedirect, false, 17460, new Class[]{Activity.class, JSONObject.class, FalconReturnCallback.class}, Void.TYPE).isSupported || actionArgs == null) {
            return;
        }
        try {
            // An empty argument object is also ignored and gets no acknowledgement.
            if (actionArgs.length() == 0) return;
            String tag = actionArgs.optString("tag", "flutter_module_TAG");
            String level = actionArgs.optString("level", "info");
            String content = actionArgs.optString("content", "");
            // Only the exact strings warn and err select another level; any other value, such as
            // error, is logged at info.
            switch (level) {
                case "warn":
                    FlutterLogger.logger.w(tag, content);
                    break;
                case "err":
                    FlutterLogger.logger.e(tag, content);
                    break;
                default:
                    FlutterLogger.logger.i(tag, content);
            }
            // The callback is optional here, and a null callback simply skips the acknowledgement.
            if (callback != null) {
                callback.onResult(new JSONObject());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
