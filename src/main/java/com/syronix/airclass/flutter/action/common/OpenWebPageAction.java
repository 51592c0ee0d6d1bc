/*
 * Opens a web page for the URL in jump_url by starting an intent built by PageJumpService, and
 * uses the force-login variant when forceLogin is 1.
 */
package com.syronix.airclass.flutter.action.common;

import android.app.Activity;

import com.baidu.homework.common.utils.TextUtil;
import com.falcon_action_center.FalconReturnCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.PageJumpService;

import org.json.JSONObject;

/**
 * 类似webview组件的打开H5页面的功能进行处理
 */
public class OpenWebPageAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void openWebPage(Activity activity, JSONObject actionArgs, FalconReturnCallback callback) {
        // A null activity returns early, because it is needed both to build the intent and to
        // start it.
        if (PatchProxy.proxy(new Object[]{activity, actionArgs, callback}, this, changeQuickRedirect, false, 17483, new Class[]{Activity.class, JSONObject.class, FalconReturnCallback.class}, Void.TYPE).isSupported || activity == null) {
            return;
        }
        try {
            // A missing or empty jump_url ends silently, without starting anything or calling
            // back.
            if (actionArgs.length() == 0 || !actionArgs.has("jump_url")) {
                return;
            }
            String url = actionArgs.optString("jump_url", "");
            if (TextUtil.isEmpty(url)) {
                return;
            }
            String forceLogin = actionArgs.optString("forceLogin", "0");
            // An empty forceLogin counts as 0. Only the string 1 selects the force-login intent; a
            // numeric 1 also matches because optString turns it into "1", while true or 2 open the
            // plain web intent.
            if ("1".equals(TextUtil.isEmpty(forceLogin) ? "0" : forceLogin)) {
                activity.startActivity(ServiceProvider.get(PageJumpService.class).createForceLoginWebIntent(activity, url));
            } else {
                activity.startActivity(ServiceProvider.get(PageJumpService.class).createWebIntent(activity, url));
            }

            // The acknowledgement is sent only after startActivity returns without throwing.
            if (null != callback) {
                callback.onResult(new JSONObject());
            }
        } catch (Throwable e) {
            // Any failure is printed and swallowed, and no callback is sent.
            e.printStackTrace();
        }
    }
}
