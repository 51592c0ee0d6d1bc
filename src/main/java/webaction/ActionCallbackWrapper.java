package webaction;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;

import debugplugin.DebugPlugin;

/**
 * A web action's return callback as the debug plugin hands it on: the result goes to the page as
 * before, and is also reported to the debug panel under the action's type.
 */
public class ActionCallbackWrapper extends HybridWebView.ReturnCallback {
    private final HybridWebView.ReturnCallback callback;
    private final String actionType;

    public ActionCallbackWrapper(HybridWebView.ReturnCallback callback, String actionType) {
        super(callback != null ? callback.getCallbackFun() : "", null);
        this.callback = callback;
        this.actionType = actionType;
    }

    @Override
    public void call(JSONObject result) {
        if (callback != null) {
            callback.call(result);
        }
        DebugPlugin.getInstance().reportEvent(actionType, result != null ? result.toString() : "{}");
    }

    /** A text answer goes to the page through the wrapped callback as well. */
    @Override
    public void call(Object result) {
        if (result instanceof JSONObject) {
            call((JSONObject) result);
            return;
        }
        if (callback != null) {
            callback.call(result);
        }
        DebugPlugin.getInstance().reportEvent(actionType, result != null ? String.valueOf(result) : "{}");
    }
}
