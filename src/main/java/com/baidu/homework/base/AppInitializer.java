/*
 * Holds the Application and an AppInfoCallback in static fields, so any code can read version,
 * channel, device ids, network config and the top activity without holding a reference to them.
 * The constructor stores both and then hands the application to the router Config,
 * CommonCoreConfig, ApplicationStatus, JtmConfig and ContextHolder; the static getters see real
 * values only after it has run. Before that each getter returns a fixed default, and when a patch
 * intercepts the call it returns the patch's result. Activity input events go to the one
 * ActivityInputListener set with setListener.
 */
package com.baidu.homework.base;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.common.net.core.http.IJtmDecryptor;
import com.baidu.homework.common.net.core.http.JtmConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.base.ApplicationStatus;
import com.dradenor.infra.commoncore.CommonCoreConfig;
import com.dradenor.infra.commoncore.appinfo.IBaseAppInfo;
import com.dradenor.privacy.ContextHolder;
import com.dradenor.router.Config;

public class AppInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the constructor runs; every getter checks it and falls back to a default.
     */
    @Nullable
    static AppInfoCallback appInfo;
    /**
     * Single listener slot: setListener replaces any previous listener, and null turns
     * notifications off.
     */
    static ActivityInputListener listener;
    static Application application;

    public static Application getApplication() {
        return application;
    }


    /**
     * The static fields are assigned first, so the static getters already work while the setup
     * calls below run.
     */
    public AppInitializer(@NonNull Application app, @NonNull final AppInfoCallback appCallback) {
        //  存起来
        application = app;
        appInfo = appCallback;
        Config.setApplication(application);
        //  通用core需要的一些信息
        CommonCoreConfig.init(application, appCallback);
        // ApplicationStatus is initialised only once, so a second AppInitializer does not
        // initialise it again; the other setup calls here run on every construction.
        if (!ApplicationStatus.isInitialized()) {
            ApplicationStatus.initialize(app);
        }
        // jtm 字符串解密
        JtmConfig.init(new IJtmDecryptor() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public String decryptString(String str) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5014, new Class[]{String.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // Decryption is delegated to MainThreadHandler unless a patch returns its own result.
                return MainThreadHandler.decrypt(str);
            }
        });
        ContextHolder.installAppContext(application);
    }

    public static boolean isQaOrDebug() {
        // Static form of the patch check: the target is null and the static flag is true, so a
        // patch replaces the method for all callers.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4999, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return appInfo != null ? appInfo.isQaOrDebug() : false;
    }

    /**
     * 判断隐私协议弹窗是否同意
     */
    public static boolean isPrivacyAccepted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5009, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return appInfo != null ? appInfo.isPrivacyAccepted() : false;
    }

    public static boolean isReleased() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5000, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With no callback the app counts as released, the opposite default to isQaOrDebug.
        return appInfo != null ? appInfo.isReleased() : true;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5001, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return appInfo != null ? appInfo.getVersionCode() : 0;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5002, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Before construction the version name reads "0.0.0" and the version code reads 0.
        return appInfo != null ? appInfo.getVersionName() : "0.0.0";
    }

    /**
     * 渠道名
     */
    public static String getChannel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5003, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = null;
        if (appInfo != null) {
            result = appInfo.getChannel();
        }
        // Null and empty channels both become "unknown", since TextUtils.isEmpty treats null as
        // empty.
        return !TextUtils.isEmpty(result) ? result : "unknown";
    }

    /**
     * 获取Cuid
     */
    public static String getCuid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5004, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = null;
        if (appInfo != null) {
            result = appInfo.getCuid();
        }
        // A null or empty cuid is replaced by this fixed constant, so without a patch callers
        // never receive null or an empty string here.
        return !TextUtils.isEmpty(result) ? result : "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa|0";
    }

    /** The id of this install that the AI services know the client by: its cuid. */
    public static String getClientId() {
        // Goes through getCuid, so it shares that method's patch hook and fallback.
        return getCuid();
    }

    /**
     * 获取APP_ID
     */
    public static String getAppId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5005, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Unlike getChannel, a null or empty id from the callback is returned as it is; "unknown"
        // covers only the missing callback.
        return appInfo != null ? appInfo.getAppId() : "unknown";
    }

    public static String getDid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5006, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = null;
        if (appInfo != null) {
            result = appInfo.getDid();
        }
        // Same rule as getCuid: a null or empty value becomes a fixed constant.
        return !TextUtils.isEmpty(result) ? result : "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    }

    public static String getAdid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5007, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = null;
        if (appInfo != null) {
            result = appInfo.getAdid();
        }
        // As with getDid, a null or empty value falls back to a fixed constant.
        return !TextUtils.isEmpty(result) ? result : "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    }

    public static boolean isFeatureEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5008, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without a callback, features count as disabled; DefaultAppInfo subclasses report true
        // unless they override it.
        return appInfo != null ? appInfo.isFeatureEnabled() : false;
    }

    public static void notifyActivityInputStart(Activity activity, InputBase input) {
        if (PatchProxy.proxy(new Object[]{activity, input}, null, changeQuickRedirect, true, 5010, new Class[]{Activity.class, InputBase.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        // The field is read once into a local, so a setListener(null) between the check and the
        // call cannot cause a NullPointerException.
        ActivityInputListener temp = listener;
        if (temp != null) {
            temp.onActivityInputStart(activity, input);
        }
    }

    public static void notifyActivityInputEnd(Activity activity, InputBase input) {
        if (PatchProxy.proxy(new Object[]{activity, input}, null, changeQuickRedirect, true, 5012, new Class[]{Activity.class, InputBase.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        ActivityInputListener temp = listener;
        if (temp != null) {
            temp.onActivityInputEnd(activity, input);
        }

    }

    public static void setListener(ActivityInputListener activityInputListener) {
        listener = activityInputListener;
    }

    public static NetworkConfig getAppConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5013, new Class[0], NetworkConfig.class);
        if (result.isSupported) {
            return (NetworkConfig) result.result;
        }
        // Returns null before construction, so callers must check the result.
        return appInfo != null ? appInfo.getAppConfig() : null;
    }

    /**
     * Marks the start of the app's own initialisation. The constructor has already stored what
     * the getters read, so nothing is left to set up here.
     */
    public void startInit() {
    }

    /**
     * Does nothing; the static fields keep their values after it is called.
     */
    public void release() {

    }

    @Nullable
    public static Activity getTopActivity2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4998, new Class[0], Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        // Returns null when no callback is set or when the callback has no top activity.
        return appInfo != null ? appInfo.getTopActivity() : null;
    }

    /**
     * Extends IBaseAppInfo with four app-specific queries; the constructor also passes this object
     * to CommonCoreConfig.init.
     */
    public interface AppInfoCallback extends IBaseAppInfo {
        //  判断隐私协议弹窗是否同意
        boolean isPrivacyAccepted();

        //  获取appConfig
        NetworkConfig getAppConfig();

        //  返回顶部的activity
        @Nullable
        Activity getTopActivity();

        //  判断功能是否可用
        boolean isFeatureEnabled();
    }

    /**
     * Fills in two of the callback methods, reporting privacy as not accepted and features as
     * enabled; subclasses such as AppInfoImpl supply the rest.
     */
    public static abstract class DefaultAppInfo implements AppInitializer.AppInfoCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public boolean isPrivacyAccepted() {
            return false;
        }

        @Override
        public boolean isFeatureEnabled() {
            return true;
        }
    }
}
