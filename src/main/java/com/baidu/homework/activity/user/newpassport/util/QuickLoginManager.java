/*
 * A static front for a one-tap login helper found through ApiFinder. Each forwarding call first
 * runs ensureInitialized, then passes the request to the helper, and does nothing or returns false
 * when no helper was found. The helper reference and an initialized flag are shared static state.
 * quickInit and initHelper set the flag, clearPreLoginCache clears it, and ensureInitialized uses
 * the flag and the reference to decide whether initHelper runs again.
 */
package com.baidu.homework.activity.user.newpassport.util;

import android.content.Context;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.module.ApiFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.approve.QuickCallback;
import com.dradenor.approve.QuickLoginHelper;
import com.dradenor.approve.QuickRequestCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class QuickLoginManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static QuickLoginHelper quickLoginHelper;
    public static int authState = 0;
    /**
     * Set by every run of quickInit or initHelper; cleared by clearPreLoginCache, so the next call
     * goes through initHelper again.
     */
    private static AtomicBoolean initialized = new java.util.concurrent.atomic.AtomicBoolean(false);


    /**
     * 确保单例已初始化
     */
    private static void ensureInitialized() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 3922, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Returns early only when a helper exists and the flag was already true. If the helper is
        // null, short-circuiting skips compareAndSet and initHelper runs. If the flag was false,
        // compareAndSet sets it and initHelper still runs.
        if (quickLoginHelper != null && !initialized.compareAndSet(false, true)) {
            return;
        }
        // initHelper receives the application context here, not the context the caller passed in.
        Context appContext = AppInitializer.getApplication();
        initHelper(appContext);
    }

    /**
     * 是否支持一键登录
     *
     * @param context 上下文
     * @return 是否支持一键登录
     */
    public static boolean isUseQuickLogin(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3914, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        ensureInitialized();
        // Null when ApiFinder found no implementation, in which case quick login is reported as
        // unsupported.
        if (quickLoginHelper != null) {
            return quickLoginHelper.isUseQuickLogin(context);
        }
        return false;
    }

    /**
     * 清除预登录缓存
     */
    public static void clearPreLoginCache() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 3915, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        ensureInitialized();
        if (quickLoginHelper != null) {
            quickLoginHelper.clearPreLoginCache();
            // The flag is cleared only when a helper was present. Because the helper is kept, the
            // next initHelper run only sets the flag again.
            initialized.set(false);
        }
    }

    /**
     * 预登录
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void preLogin(Context context, QuickCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 3916, new Class[]{Context.class, QuickCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ensureInitialized();
        if (quickLoginHelper != null) {
            quickLoginHelper.preLogin(context, callback);
        }
    }

    /**
     * 登录授权验证，发起登录操作
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void loginAuth(Context context, QuickCallback callback, String s) {
        if (PatchProxy.proxy(new Object[]{context, callback, s}, null, changeQuickRedirect, true, 3917, new Class[]{Context.class, QuickCallback.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ensureInitialized();
        if (quickLoginHelper != null) {
            quickLoginHelper.loginAuth(context, callback, s);
        }
    }

    /**
     * 初始化一键登录
     *
     * @param context         上下文
     * @param appId           appid
     * @param quickRequestCallback 回调
     */
    public static void quickInit(Context context, String appId, QuickRequestCallback quickRequestCallback) {
        if (PatchProxy.proxy(new Object[]{context, appId, quickRequestCallback}, null, changeQuickRedirect, true, 3912, new Class[]{Context.class, String.class, QuickRequestCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (quickLoginHelper == null) {
            quickLoginHelper = ApiFinder.findApi(QuickLoginHelper.class);
        }
        if (quickLoginHelper != null) {
            quickLoginHelper.quickInit(context, appId, quickRequestCallback);
        }
        // The flag is set even when no helper was found, but ensureInitialized still retries the
        // lookup while the helper is null.
        initialized.set(true);
    }

    public static boolean isQuickLoginAvailable(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3913, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Gives the same answer as isUseQuickLogin, including its initialization step.
        return isUseQuickLogin(context);
    }

    public static void initHelper(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3911, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The lookup runs only while the helper is null, so once found it is reused. The flag is
        // set whether or not the lookup succeeded.
        if (quickLoginHelper == null) {
            quickLoginHelper = ApiFinder.findApi(QuickLoginHelper.class);
        }
        initialized.set(true);
    }

}
