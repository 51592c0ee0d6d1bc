/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers, and tells whether an
 * Activity can no longer be used. Both methods are static and keep no state of their own.
 */
package com.baidu.homework.activity.user.newpassport.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Activity getActivity(Context context) {
        // When a Robust patch is loaded for this method, PatchProxy runs it and its result is
        // returned as is; otherwise the normal body below runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3869, new Class[]{Context.class}, Activity.class);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Walks down the wrapper chain. For example, a ContextThemeWrapper around an Activity
        // yields the Activity after one getBaseContext step. A chain that ends in a non-wrapper
        // base, or a null context, ends the loop and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }


    /**
     * 确定activity是否被销毁
     *
     * @return true：已被销毁 false：没被销毁
     */
    public static boolean isActivityDead(Activity context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3871, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // A null Activity counts as dead, so the result of getActivity can be passed straight in.
        return context == null || context.isFinishing() || context.isDestroyed();
    }
}
