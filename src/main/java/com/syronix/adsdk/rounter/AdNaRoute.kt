package com.syronix.adsdk.rounter

import adinfo.AppInfo
import android.app.Activity
import android.app.Application
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * What the ad module asks of the app it runs in: whether ads are on, the login and parent-app
 * state, the application, the app's identity, and opening the app's own (zyb) links.
 */
interface AdNaRoute : IProvider {
    fun isEnabled(): Boolean

    fun isLogin(): Boolean

    fun isParentApp(): Boolean

    fun getApplication(): Application

    fun processZybIntent(activity: Activity, url: String)

    fun getAppInfo(): AppInfo
}
