/*
 * Turns a hybrid web action name into a WebAction and can run it from native code for debugging.
 * loadAction first asks two action managers for a class name, the core one before the bus one. It
 * builds that class by reflection and otherwise falls back to the HybridManager environment.
 * invokeAction parses the params as JSON, runs the action with a callback named NATIVE_CALLBACK
 * and then reports the call to DebugPlugin.
 */
package com.work.debugplugin.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.HybridCoreActionManager;
import com.syronix.action.HybridCorebusActionManager;

import org.json.JSONObject;

import app.hybrid.HybridManager;

public class HybridWebActionLoader {

    public static WebAction loadAction(String name) {
        WebAction ret = null;
        try {
            String c = getActionClassName(name);
            if (!TextUtils.isEmpty(c)) {
                try {
                    // Any failure here (class not found, no accessible no-arg constructor, or not
                    // a WebAction) is swallowed, and control falls through to the environment
                    // lookup.
                    Class cls = Class.forName(c);
                    ret = (WebAction)cls.newInstance();

                    // Actions declaring onActivityResult need to receive activity results
                    try {
                        // getDeclaredMethod sees only methods declared on this exact class, so an
                        // onActivityResult that is only inherited leaves the flag unset.
                        cls.getDeclaredMethod("onActivityResult", ZybBaseActivity.class,  WebView.class, int.class, int.class, Intent.class);
                        ret.isNeedOnActiviyResult = true;
                    } catch (Exception e) {
                    }
                    return ret;
                } catch (Exception e) {

                }
            }

            // Reached when no class name was found or reflection failed.
            return HybridManager.getInstance().getEnv().getAction(name);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getActionClassName(String name) {
        String c = HybridCoreActionManager.getActionClassName(name);
        if (!TextUtils.isEmpty(c)) {
            return c;
        }

        // Used only when the core manager gives an empty name; its result is returned as is, even
        // if empty.
        c = HybridCorebusActionManager.getActionClassName(name);
        return c;
    }

    public static void invokeAction(Activity activity, String name, String params) {
        if (TextUtils.isEmpty(params)) {
            // Null or empty params become an empty JSON object, so parsing does not fail on them.
            params = "{}";
        }

        WebAction action = loadAction(name);
        try {
            JSONObject bundle = new JSONObject(params);

            HybridWebView.ReturnCallback callback = new HybridWebView.ReturnCallback("NATIVE_CALLBACK", new com.syronix.common.web.WebView(activity));
            // If loadAction returned null, this throws inside the try. The error is printed and no
            // report is sent.
            action.onAction(activity, bundle, callback);
            // Reports only after onAction returns without throwing.
            debugplugin.DebugPlugin.getInstance().reportAction(name, bundle, callback.getCallbackFun());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
