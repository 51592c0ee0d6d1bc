/*
 * Supplies AppInitializer with app facts by reading them from BaseApplication, ServerHostConfig
 * and the device id helpers. Each getter first asks the Robust PatchProxy whether a hot patch
 * takes over the method, and reads the normal source only when none does. It extends
 * DefaultAppInfo, so privacy acceptance stays false and the feature flag stays true unless a
 * subclass overrides them.
 */
package com.baidu.homework.base;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.adid.ADidHelper;

import deviceid.core.DeviceIdHelper;

public class AppInfoImpl extends AppInitializer.DefaultAppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getVersionCode() {
        // PatchProxy.proxy reports isSupported when an installed patch handles this call; its
        // result is then cast and returned, so a patch must yield an Integer here.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4963, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return BaseApplication.getVersionCode();
    }

    @Override
    public String getVersionName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4962, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return BaseApplication.getVersionName();
    }

    @Override
    public boolean isReleased() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4964, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return BaseApplication.isReleased();
    }

    @Override
    public boolean isQaOrDebug() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4965, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return BaseApplication.isQaOrDebug();
    }

    @Override
    public String getCuid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4966, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return BaseApplication.getCuid();
    }

    @Override
    public String getChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4967, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return BaseApplication.getChannel();
    }

    @Override
    public Activity getTopActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4968, new Class[0], Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        return BaseApplication.getTopActivity();
    }

    @Override
    public NetworkConfig getAppConfig() {
        // Unlike the other getters, this one reads the network host settings from
        // ServerHostConfig, not from BaseApplication.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4971, new Class[0], NetworkConfig.class);
        if (result.isSupported) {
            return (NetworkConfig) result.result;
        }
        return ServerHostConfig.getClient();
    }

    @Override
    public String getDid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4969, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The device id comes from DeviceIdHelper; AppInitializer.getDid replaces a null or empty
        // value with its own constant.
        return DeviceIdHelper.getDid();
    }

    @Override
    public String getAdid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4970, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // ADidHelper needs the application context, which is taken from BaseApplication at call
        // time.
        return ADidHelper.INSTANCE.getADid(BaseApplication.getApplication());
    }

    @Override
    public String getAppId() {
        // Returned with no PatchProxy check, so no hot patch can change this value.
        return "lingsixing";
    }
}
