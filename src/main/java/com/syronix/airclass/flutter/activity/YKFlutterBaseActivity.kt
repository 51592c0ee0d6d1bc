/*
 * Hosts a Flutter page inside a fragment added to the container view, taking the page url and its
 * parameters from the launching intent's extras. onCreate sets orientation and status bar, stores
 * the extras as arguments, then adds the fragment under the tag "flutterContent".
 * LiveHybridBackStageCleaner can call remove() to drop that fragment while the activity sits in
 * the background, and onResume adds it back when the tag lookup finds nothing. buildUrl and
 * getUrlParams rebuild the full page url from those arguments plus the current login state, and
 * get/put keep a main-thread-only map of page data.
 */
package com.syronix.airclass.flutter.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.activity.live.web.LiveHybridBackStageCleaner
import com.baidu.homework.base.AppInitializer
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.StatusBarHelper
import com.baidu.homework.common.utils.TextUtil
import com.baidu.homework.livecommon.util.ScreenUtils
import com.falcon_action_center.ActionCenter
import com.welralix.falcon_prepare_module.FalconCydeNoFragment
import com.syronix.airclass.flutter.utils.FlutterEngineManager
import com.syronix.airclass.flutter.utils.LoginFinishHandler
import com.syronix.airclass.flutter.utils.PageLoadingListener
import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.user.UserService
import com.dradenor.log.SLog
import com.dradenor.yike.mvp.util.L
import debugplugin.LiveHub
import cydeno.CydeNoInit
import java.util.HashMap
import com.syronix.airclass.R

/**
 * 承载 Flutter 页面的基础 Activity，Flutter 内容以 fragment 的形式展示
 */
open class YKFlutterBaseActivity : FragmentActivity(), LiveHybridBackStageCleaner.RemoveAction{

    private var arguments: Bundle? = null



    private val contentProvider: PageLoadingListener by lazy {
        PageLoadingListener(
            url?:"",
            this@YKFlutterBaseActivity,
            findViewById(R.id.container)
        )
    }

    private val lifecycleHelper = LoginFinishHandler(this@YKFlutterBaseActivity)




    /// 通过 get/put 存取的页面数据
    private var extraParams: MutableMap<String?, Any?>? = null

    /// 当前Flutter页面的url
    val url: String?
        get() = arguments?.getString("url")

    var fullUrl: String = ""
        private set

    /**
     * Returns null until put has created the map.
     */
    fun get(key: String?): Any? {
        checkMainThread()
        return extraParams?.get(key)
    }

    /**
     * Fallback used by expectStatusBarColor when no explicit color is held.
     */
    val defaultStatusBarColor: Int
        get() = resources.getColor(R.color.white)


    private var statusBarColor: Int? = null

    /// 当前需要设置的状态栏颜色
    val expectStatusBarColor: Int?
        get() = statusBarColor ?: defaultStatusBarColor

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * finish runs after super, so a back press that the fragment manager consumed still closes the
     * activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // fixOrientation must run before super.onCreate, and only on API 26 with a translucent or
        // floating window.
        if (AppInitializer.isPrivacyAccepted()&&Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yk_flutter_main)
        StatusBarHelper.setStatusBarTranslucent(this@YKFlutterBaseActivity)
        lifecycleHelper.notifyLoginSuccess()
        isCreated = true
        val intent: Intent = this@YKFlutterBaseActivity.getIntent()
        // The orientation choice reads the intent directly because arguments is not assigned until
        // after this block, so url is still null here.
        if (setPageOrientation()) {
            if (intent != null && intent.getBooleanExtra(
                    "INPUT_NEED_LANDSCAPE",
                    false
                ) || ScreenUtils.isTablet(this@YKFlutterBaseActivity.application)
            ) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }

        // 显示flutter内容
        arguments=intent.extras
        // Placed after arguments is set so url resolves to the page url.
        StatisticsBase.onNlogStatEvent("PAGE_USER_CENTER_CREATED", "pageName", url)
        showFlutterFragment()
        LiveHybridBackStageCleaner.registerCleanActionType1(this@YKFlutterBaseActivity,this@YKFlutterBaseActivity)
    }

    /**
     * 展示 CydeNoFragment
     */
    private fun showFlutterFragment() {
        // The activity-level flag is copied under the fragment's key; if the extra is absent the
        // fragment gets no value for it.
        if (intent.hasExtra("destroy_engine_with_activity")) {
            arguments?.putBoolean(
                "destroy_engine_with_fragment",
                intent.getBooleanExtra("destroy_engine_with_activity", false)
            )
        }
        val fragment=FalconCydeNoFragment.Builder(YKFlutterBaseFragment::class.java).build() as YKFlutterBaseFragment
        fragment.arguments=arguments
        // commitAllowingStateLoss lets the add go through even when state has already been saved,
        // as can happen when onResume re-adds the fragment.
        supportFragmentManager.beginTransaction().add(R.id.container, fragment, "flutterContent")
            .commitAllowingStateLoss()
    }

    /**
     * 修复android 8.0透明主题不能强制横竖屏的bug
     */
    private fun fixOrientation(): Boolean {
        try {
            // Resets the activity's own ActivityInfo orientation to unspecified through
            // reflection; returns true on success and false if any reflective step throws.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.setAccessible(true)
            val o = field.get(this)
            (o as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.setAccessible(false)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 移除 Flutter 的 fragment
     */
    private fun removeFlutterFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("flutterContent")
        L.i("YKFlutterBaseActivity", "removeFlutterFragment: ("+url+ ") "+fragment)
        // Skips fragments that are missing or already detached or being removed, so repeated
        // remove() calls do not queue a second removal.
        if (fragment != null && fragment.isAdded && !fragment.isDetached && !fragment.isRemoving) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * 是否把状态栏透明了
     */
    fun translucentStatusBar(): Boolean {
        return true
    }

    override fun onDestroy() {
        // Paired with notifyLoginSuccess in onCreate.
        lifecycleHelper.notifyLoginFailure()
        super.onDestroy()
        try {
            // finish also calls cancelByContextRef; here any throwable is only printed so
            // destruction continues.
            Net.cancelByContextRef(this)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Released here and set up again by initPlugin in onResume.
        LiveHub.getInstance().release()
    }

    override fun onPostResume() {
        super.onPostResume()
        StatusBarHelper.setStatusBarLightMode(this@YKFlutterBaseActivity)
    }

    override fun onResume() {
        resolvedUrl = buildUrl().stripQuery()
        // Runs before super.onResume so a fragment dropped by remove() while in the background is
        // added back.
        showFlutterFragmentIfNeeded()
        super.onResume()
        if (FlutterEngineManager.needsAttach()) {
            FlutterEngineManager.attachTo(this)
        }
        LiveHub.getInstance().initPlugin(this)
        if (url?.contains("settingPage") == true) {
            ActionCenter.find(CydeNoInit.getInstance())?.setEnabled(true);
        }

    }

    /**
     * 返回第一个 '?' 之前的部分
     */
    private fun String.stripQuery(): String {
        // "a?b" gives "a", "a?" gives "a" because the trailing empty piece is dropped, "?b" gives
        // "", and "" leaves an empty list, so the receiver itself is returned.
        return split("\\?".toRegex())
            .dropLastWhile { it.isEmpty() }
            .firstOrNull() ?: this

    }

    private var resolvedUrl: String? = null

    /**
     * 尚未添加 Flutter fragment 时添加
     */
    private fun showFlutterFragmentIfNeeded(): Boolean {
        LiveHybridBackStageCleaner.prepareFlutterEngineIfNeeded()
        // Returns true only when it had to add the fragment.
        return if (supportFragmentManager.findFragmentByTag("flutterContent") == null) {
            showFlutterFragment()
            true
        } else false
    }

    fun put(key: String?, value: Any?) {
        checkMainThread()
        // The map is created lazily on the first put.
        extraParams = extraParams ?: HashMap()
        extraParams?.put(key, value)
    }

    /**
     * 设置状态栏颜色
     * @param color
     * @return 是否接收命令
     */
    fun setStatusBarColor(@ColorInt color: Int): Boolean {
        // In a fullscreen window the color is not applied and false is returned.
        if (!translucentFull()) {
            StatusBarHelper.setStatusBarColor(this@YKFlutterBaseActivity,color)
            return true
        }
        return false
    }

    /**
     * 获取构建后的URL，这个URL是FULL URL
     */
    fun buildUrl(): String {

        val url = this.url ?: ""
        val params = getUrlParams()
        val uri = Uri.parse(url)
        val builder = Uri.Builder()
        builder.scheme(uri.scheme)
        builder.authority(uri.authority)
        builder.encodedPath(uri.encodedPath)
        if (!params.isEmpty()) {
            for (entry in params.entries) {
                // Entries with an empty key or a null value are skipped.
                if(TextUtil.isEmpty(entry.key)||null==entry.value) continue
                builder.appendQueryParameter(entry.key, entry.value.toString())
            }
        }
        this.fullUrl=(builder.build().toString())
        return this.fullUrl
    }

    /**
     * 获取初始化参数
     */
    fun getUrlParams():MutableMap<String, Any> {
        // Uses the "url_param" extra when it is a map, otherwise a new map; isLogin always
        // overwrites any value of that key, unless the user service lookup throws, in which case
        // the map is returned without it.
        val params = arguments?.getSerializable("url_param" ) as? MutableMap<String, Any>?: HashMap()
        try {
            params["isLogin"] = ServiceProvider.get(UserService::class.java).isLogin
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return params
    }

    /// 是否是全屏页面
    fun translucentFull(): Boolean {
        val window: Window = this@YKFlutterBaseActivity.getWindow()
        val lp: WindowManager.LayoutParams = window.getAttributes()
        // Infix and binds tighter than >, so this tests whether FLAG_FULLSCREEN is set in the
        // window flags.
        return lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN > 0
    }

    /**
     * Subclasses return false to keep whatever orientation the manifest or theme sets.
     */
    open fun setPageOrientation(): Boolean {
        return true
    }

    override fun finish() {
        super.finish()
        Net.cancelByContextRef(this)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        if(AppInitializer.isPrivacyAccepted()){
            // On API 26, when the target SDK is above 26 and the window is translucent or
            // floating, the platform rejects orientation requests, so the call is skipped; any
            // other exception from super is swallowed.
            if (applicationInfo.targetSdkVersion > Build.VERSION_CODES.O && Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
                return
            }
        }
        try {
            super.setRequestedOrientation(requestedOrientation)
        } catch (e: Exception) {
        }
    }

    override fun remove() {
        // Does nothing once the activity is finishing or destroyed.
        if (!isDestroyed && !isFinishing) {
            removeFlutterFragment()
        }

    }

    companion object {
        /**
         * Set to true by any instance's onCreate and not reset in this class.
         */
        var isCreated = false
            private set

        private fun checkMainThread() {
            // Off the main thread this throws in QA or debug builds and only logs elsewhere, so
            // release callers still get their get/put.
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                val e = RuntimeException("Call NOT in main thread")
                if (AppInitializer.isQaOrDebug()) {
                    throw e
                } else {
                    SLog.e("YKFlutterBaseActivity", e)
                }
            }
        }
    }

    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the platform's internal Window styleable and calls ActivityInfo's hidden
            // static isTranslucentOrFloating through reflection; any failure leaves the result
            // false.
            val styleableRID = Class.forName("com.android.internal.R\$styleable").getField("Window")[null] as IntArray
            val ta: TypedArray = obtainStyledAttributes(styleableRID)
            val m = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            m.setAccessible(true)
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.setAccessible(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }


}
