/*
 * Supplies the ad SDK's AdNaRoute with host-app facts: login state, parent-app flag, the
 * Application, app and device info, and a way to open in-app URLs. Every method except isEnabled
 * first asks Robust's PatchProxy whether a patch handles the call, and returns the patch result if
 * so. Otherwise the method reads from LiveCommonHelper, AppInitializer or the service lookups. The
 * methods are independent and keep no state of their own; they share only the logger from
 * AdLoggerHolder.
 */
package com.baidu.homework.homepage.helper

import android.app.Activity
import android.app.Application
import android.content.Context

import adinfo.AppInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.homework.base.AppInitializer
import com.baidu.homework.matrix.AppMatrixService
import com.baidu.homework.router.service.ApprouterService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.syronix.adsdk.rounter.AdNaRoute
import com.syronix.spi.provider.ServiceProvider
import com.dradenor.yike.home.gtc2.util.MainGTCAdxUtils
import app.config2.LiveCommonHelper
import locator.ServiceLocator

/**
 * ARouter registers this class under this path, so callers obtain the implementation by path
 * rather than by class.
 */
@Route(path = "/ad/native/path")
class AdNaRouteImpl : AdNaRoute {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun init(context: Context?) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 11039, arrayOf(Context::class.java), Void.TYPE).isSupported) {
            return
        }
        AdLoggerHolder.get().i("[AdTag]", "AdNaRouteImpl init")
    }

    /**
     * Has no patch check and always reports true.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    override fun isLogin(): Boolean {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11040, arrayOf(), Boolean::class.java) as PatchProxyResult
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        AdLoggerHolder.get().i("[AdTag]", "AdNaRouteImpl isLogin")
        return LiveCommonHelper.getInstance().isLogin2()
    }

    override fun isParentApp(): Boolean {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11041, arrayOf(), Boolean::class.java) as PatchProxyResult
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        return LiveCommonHelper.isParentApp()
    }

    override fun getApplication(): Application {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11038, arrayOf(), Application::class.java) as PatchProxyResult
        if (patch.isSupported) {
            return patch.result as Application
        }
        return AppInitializer.getApplication()
    }

    /**
     * Does nothing when the router service or the resulting intent is null. The intent is built
     * against LiveCommonHelper's top activity, but it is started from the activity passed in.
     */
    override fun processZybIntent(activity: Activity, url: String) {
        if (PatchProxy.proxy(arrayOf(activity, url), this, changeQuickRedirect, false, 11042, arrayOf(Activity::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        try {
            val navService = ServiceLocator.getInstance().getService(ApprouterService::class.java)
            if (navService != null) {
                val intent = navService.getZybIntent(LiveCommonHelper.getTopActivity3(), url)
                if (intent != null) {
                    activity.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            // Any exception from the service lookup, the intent building or startActivity is
            // logged with its message and swallowed, so callers never see a failure.
            AdLoggerHolder.get().i("[AdTag]", "AdNaRouteImpl 异常" + e.message)
        }
    }

    /**
     * Tries the matrix service first; if anything in that block throws, rebuilds AppInfo from
     * AppInitializer alone.
     */
    override fun getAppInfo(): AppInfo {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11037, arrayOf(), AppInfo::class.java) as PatchProxyResult
        if (patch.isSupported) {
            return patch.result as AppInfo
        }
        try {
            // A null from ServiceProvider fails this non-null cast with an exception, which also
            // sends control to the fallback.
            val appMatrixService = ServiceProvider.get(AppMatrixService::class.java) as AppMatrixService
            return AppInfo(
                    appId = appMatrixService.getAppId(),
                    cuid = AppInitializer.getCuid(),
                    termBuildCode = AppInitializer.getVersionCode(),
                    termBuildName = appMatrixService.getAppName(),
                    hwUid = LiveCommonHelper.getInstance().getUid3(),
                    userAgent = MainGTCAdxUtils.UA
            )

        } catch (e: Exception) {
            // Only appId and termBuildName differ between the two paths. Cuid, build code, hwUid
            // and userAgent come from the same sources in both, and an exception thrown by one of
            // them in the fallback is not caught.
            AdLoggerHolder.get().i("[AdTag]", "getAppInfo exception")

            // 矩阵服务不可用时使用本地应用信息
            return AppInfo(
                    appId = AppInitializer.getAppId(),
                    cuid = AppInitializer.getCuid(),
                    termBuildCode = AppInitializer.getVersionCode(),
                    termBuildName = AppInitializer.getVersionName(),
                    hwUid = LiveCommonHelper.getInstance().getUid3(),
                    userAgent = MainGTCAdxUtils.UA
            )
        }
    }
}
