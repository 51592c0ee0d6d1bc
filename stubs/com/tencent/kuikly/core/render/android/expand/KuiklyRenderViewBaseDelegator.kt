// Stand-in for Kuikly's Android host, com.tencent.kuikly.core.render.android.expand
// .KuiklyRenderViewBaseDelegator (Kuikly UI host, no rendering engine): it opens a Kuikly page by
// name in a plain container view, drives the page's life cycle with its activity's, answers the
// page's router calls, and hands what the page posts (NotifyModule.postNotify) on to the app. The
// page's views are kept as objects and not drawn.
package com.tencent.kuikly.core.render.android.expand

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.PageData
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.render.android.expand.module.broadcastKuiklyEvent

class KuiklyRenderViewBaseDelegator {
    private var pager: Pager? = null
    private var pageView: FrameLayout? = null
    private var activity: Activity? = null
    private var lifecycle: Application.ActivityLifecycleCallbacks? = null
    private var shown = false

    /**
     * Opens the page registered under [pageName] (PagerManager.registerPageRouter) in [container],
     * with [pageData] as its params; a page opened before by this delegator closes first.
     * [contextCode] names the code bundle, of which there is only the app's own here.
     */
    fun onAttach(container: ViewGroup, contextCode: String, pageName: String, pageData: Map<String, Any>) {
        close()
        val page = PagerManager.createPager(pageName)
        if (page == null) {
            Log.w(TAG, "no Kuikly page is registered as $pageName")
            return
        }
        val context = container.context
        val metrics = context.resources.displayMetrics
        val width = if (container.width > 0) container.width else metrics.widthPixels
        val statusBarId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBar = if (statusBarId > 0) context.resources.getDimensionPixelSize(statusBarId) else 0
        val data = PageData(
            JSONObject(org.json.JSONObject(pageData)),
            "android",
            statusBar / metrics.density,
            width / metrics.density
        )
        val view = FrameLayout(context)
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pager = page
        pageView = view
        activity = findActivity(context)
        page.onCreatePager(PagerManager.newPagerId(), data) { module, method, param, _ -> callNative(module, method, param) }
        show()
        watchActivity()
    }

    private fun show() {
        val page = pager ?: return
        if (shown) return
        shown = true
        BridgeManager.currentPageId = page.pagerId
        page.pageDidAppear()
    }

    private fun hide() {
        val page = pager ?: return
        if (!shown) return
        shown = false
        page.pageDidDisappear()
    }

    private fun close() {
        val page = pager ?: return
        hide()
        // as every call into a page, its destruction runs with it as the current page
        BridgeManager.currentPageId = page.pagerId
        page.onDestroyPager()
        pageView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        lifecycle?.let { activity?.application?.unregisterActivityLifecycleCallbacks(it) }
        pager = null
        pageView = null
        lifecycle = null
        activity = null
    }

    private fun watchActivity() {
        val host = activity ?: return
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(a: Activity) {
                if (a === host) show()
            }

            override fun onActivityPaused(a: Activity) {
                if (a === host) hide()
            }

            override fun onActivityDestroyed(a: Activity) {
                if (a === host) close()
            }

            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        }
        lifecycle = callbacks
        host.application.registerActivityLifecycleCallbacks(callbacks)
    }

    /** The page's calls to its modules' native side. */
    private fun callNative(module: String, method: String, param: Any?) {
        when {
            module == RouterModule.MODULE_NAME && method == "openPage" -> openPage(JSONObject(param as String))
            module == RouterModule.MODULE_NAME && method == "closePage" -> activity?.finish()
            module == NotifyModule.MODULE_NAME && method == "postNotify" -> JSONObject(param as String).let {
                activity?.broadcastKuiklyEvent(it.optString("eventName"), it.optJSONObject("data")?.toString() ?: "{}")
            }
            else -> Log.d(TAG, "$module.$method($param): no native module answers it")
        }
    }

    /**
     * Opens another page the way this one was opened: a new instance of the hosting activity, with
     * the page's name and its data (a JSON string) as the extras "pageName" and "pageData".
     */
    private fun openPage(param: JSONObject) {
        val host = activity
        if (host == null) {
            Log.w(TAG, "no activity hosts this page, so ${param.optString("pageName")} can't open")
            return
        }
        val intent = Intent(host, host.javaClass)
            .putExtra("pageName", param.optString("pageName"))
            .putExtra("pageData", param.optJSONObject("pageData")?.toString() ?: "{}")
        try {
            host.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "no activity opens Kuikly page ${param.optString("pageName")}", e)
        }
    }

    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current != null) {
            if (current is Activity) return current
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }

    private companion object {
        const val TAG = "KuiklyRender"
    }
}
