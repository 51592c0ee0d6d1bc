/*
 * Web-bridge action that, when the hybrid page calls it, asks the host activity to close its
 * primary loading switch view; if the activity does not implement PrimarySwitchView, nothing
 * happens, and no result is ever sent back through the callback.
 */
package com.baidu.homework.activity.live.web.action;

import android.app.Activity;

import com.baidu.homework.activity.live.web.PrimarySwitchView;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCloseGradeLoadingAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject param, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // When PatchProxy reports the call as supported, the patched body has already run and this
        // one is skipped.
        if (PatchProxy.proxy(new Object[]{activity, param, returnCallback}, this, changeQuickRedirect, false, 3379, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity instanceof PrimarySwitchView) {
            ((PrimarySwitchView)activity).closePrimarySwitchView();
        }
    }

}
