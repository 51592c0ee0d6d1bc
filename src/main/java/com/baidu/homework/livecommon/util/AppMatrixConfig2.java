/*
 * Static facade that answers app-level configuration questions, such as platform, app id and name,
 * Wx ids, login, ad, pad, IP type and export host. It delegates to an AppMatrixService that
 * ServiceProvider looks up once and that getAppMatrixService shares with every getter. Each getter
 * first lets the Robust hot-fix hook on changeQuickRedirect supply the answer. If no patch
 * applies, it asks the cached service, and most getters return a fixed literal when no service
 * could be obtained.
 */
package com.baidu.homework.livecommon.util;

import com.baidu.homework.matrix.AppMatrixService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.spi.provider.ServiceProvider;

/**
 * app维度配置类
 */
public class AppMatrixConfig2 {

    /**
     * Cached ServiceProvider result. It stays null until a lookup succeeds, after which every
     * getter reuses it.
     */
    private static AppMatrixService appMatrixService;
    /**
     * Robust hot-fix hook passed to every PatchProxy.proxy call. While it is null, no patch
     * applies and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获得app维度
     */
    public static String getPlatform2() {
        // PatchProxy.proxy reports through isSupported whether a patch handled this call. If it
        // did, the patch's result replaces the rest of the method.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14198, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (getAppMatrixService() != null) {
            // getAppMatrixService is called twice, once for the null check and once here. After
            // the first successful lookup, both calls read the cached field.
            return getAppMatrixService().getPlatform();
        } else {
            // Reached when no service is registered or when the lookup threw.
            return "yikeAPP";
        }
    }

    /**
     * 微信AppId
     */
    public static String getWxAppId2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14199, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (getAppMatrixService() != null) {
            return getAppMatrixService().getWxAppId();
        } else {
            return "WX_APP_ID_PLACEHOLDER";
        }
    }

    /**
     * 调试用微信AppId
     */
    public static String getWxAppIdDebug2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14200, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (getAppMatrixService() != null) {
            return getAppMatrixService().getWxAppIdDebug();
        } else {
            return "WX_APP_ID_DEBUG_PLACEHOLDER";
        }
    }

    /**
     * 微信小程序的id
     */
    public static String getWxAppletId2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14201, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (getAppMatrixService() != null) {
            return getAppMatrixService().getWxAppletId();
        } else {
            return "WX_APPLET_ID_PLACEHOLDER";
        }
    }

    /**
     * 是否使用联合登陆
     */
    public static boolean isUseUnionLogin2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14202, new Class[0], boolean.class);
        if (result.isSupported) {
            // Unboxes the patch result, so a patch must return a non-null Boolean or this line
            // throws NullPointerException.
            return (Boolean) result.result;
        } else if (getAppMatrixService() != null) {
            return getAppMatrixService().isUseUnionLogin();
        } else {
            // Defaults to true, so without a service union login is treated as enabled.
            return true;
        }
    }

    /**
     * 广告参数
     */
    public static int getAdvertParamA2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14203, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (getAppMatrixService() != null) {
            return getAppMatrixService().getAdvertParamA();
        } else {
            // Default ad parameter used when no service is available.
            return 1;
        }
    }

    public static boolean isAdaptPad2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14204, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (getAppMatrixService() != null) {
            return getAppMatrixService().isAdaptPad();
        } else {
            // Without a service, pad adaptation is assumed on.
            return true;
        }
    }

    public static String getOnepassAppId2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14205, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (getAppMatrixService() != null) {
            return getAppMatrixService().getOnepassAppId();
        } else {
            return "ONEPASS_APP_ID_PLACEHOLDER";
        }
    }

    public static int getIpType2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14206, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (getAppMatrixService() != null) {
            return getAppMatrixService().getIpType();
        } else {
            return 1;
        }
    }

    /**
     * Has no 2 suffix but follows the same patch, service, default order. It asks the service's
     * getScoreShopCanJump.
     */
    public static boolean isScoreShopCanJump() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14207, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (getAppMatrixService() != null) {
            return getAppMatrixService().getScoreShopCanJump();
        } else {
            return true;
        }
    }

    public static String getExportRootHost2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14208, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Unlike the other getters, there is no literal default. The service value is returned
        // directly, so a service must have been obtained or this call throws NullPointerException.
        return getAppMatrixService().getExportRootHost();
    }

    /**
     * 获得app的id
     */
    public static String getAppId2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14196, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (getAppMatrixService() != null) {
            return getAppMatrixService().getAppId();
        } else {
            return "airclass";
        }
    }

    /**
     * 获得app名称
     */
    public static String getAppName2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14197, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (getAppMatrixService() != null) {
            return getAppMatrixService().getAppName();
        } else {
            return "一课";
        }
    }

    /**
     * Resolves the AppMatrixService implementation lazily through ServiceProvider and caches it
     * for all getters.
     */
    private static AppMatrixService getAppMatrixService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14209, new Class[0], AppMatrixService.class);
        if (result.isSupported) {
            return (AppMatrixService) result.result;
        } else {
            // Looks the service up only while the cache is empty. A lookup that throws leaves the
            // field null, so the next call tries again.
            if (appMatrixService == null) {
                try {
                    appMatrixService = ServiceProvider.get(AppMatrixService.class);
                } catch (Exception e) {

                }
            }
            // May return null, which the getters treat as a signal to use their literal default.
            return appMatrixService;
        }
    }
}
