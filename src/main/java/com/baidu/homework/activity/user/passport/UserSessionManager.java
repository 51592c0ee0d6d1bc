/*
 * Keeps the session value named zybduss in PreferenceService through one instance created when the
 * class loads. saveSession writes it, getZybduss2 reads it, and logout2 overwrites it with an
 * empty string after an optional remote logout. isLoggedIn asks UserService for user info rather
 * than reading the stored value.
 */
package com.baidu.homework.activity.user.passport;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.api.ApiCore;

import app.config2.LiveCommonHelper;

public class UserSessionManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 单例
    private static UserSessionManager instance = new UserSessionManager();

    private UserSessionManager() {
        // 预加载
        preloadSession();
    }

    public static UserSessionManager getInstance() {
        return instance;
    }

    // 预加载
    public void preloadSession() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4114, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 触发读取缓存
        ServiceProvider.get(PreferenceService.class).getZybduss();
    }

    public void logout2(boolean remote) {
        if (PatchProxy.proxy(new Object[]{new Byte(remote ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4115, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (remote) {
            // Network logout happens only when remote is true, passing the application and null
            // for both other arguments; the local value is cleared either way.
            ApiCore.getInstance().logout(LiveCommonHelper.getApplication(), null, null);
        }

        ServiceProvider.get(PreferenceService.class).setZybduss("");
    }

    private void refreshSession() {

    }

    public boolean isLoggedIn() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4116, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            // Any Exception from the lookup or the call counts as logged out.
            return ServiceProvider.get(UserService.class).hasUserInfo();
        } catch (Exception e) {

        }
        return false;
    }

    public void saveSession(String zybduss) {
        if (PatchProxy.proxy(new Object[]{zybduss}, this, changeQuickRedirect, false, 4117, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ServiceProvider.get(PreferenceService.class).setZybduss(zybduss);
        refreshSession();
    }

    public String getZybduss2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4118, new Class[0], String.class);
        // Read from PreferenceService on each call; nothing is held in this class.
        return proxyResult.isSupported ? (String) proxyResult.result : ServiceProvider.get(PreferenceService.class).getZybduss();
    }

}
