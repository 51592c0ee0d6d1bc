/*
 * Manages one floating window tagged "fe_audio" that hosts a hybrid web view, and reports each
 * front-end request's outcome through callBackCode on a ChatDanmuPlugin. openFloatWindow checks
 * the URL and overlay permission, then showFloat builds the window through FloatHelper. Its layout
 * callback runs showFloatWindow, which loads the page into the ShadowLayout found inside that
 * window. The object keeps state across calls: the current web view, the width given at creation
 * and a weak reference to the ShadowLayout. closeFloatWindow clears the web view and the layout
 * reference, and the other public calls find the window by the same tag.
 */
package com.syronix.yike.book.webfloat

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import appbase.AppContext
import com.baidu.homework.activity.live.web.LiveWebPageConfig
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.util.ScreenUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.action.HybridActionManager
import com.syronix.hybrid.util.WebViewPoolUtil
import com.syronix.widget.CacheHybridWebView
import com.syronix.yike.book.webfloat.shadow.ShadowLayout
import app.hooks.OpenStateListener
import com.syronix.yike.book.webfloat.FloatHelper
import enums.AlignType
import enums.LogScope
import app.hybrid.UrlSigner
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject
import permission.OverlayPermissionUtil
import params.HybridParamsInfo as WebPageConfig

object FloatAudioWindow {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Set by showFloatWindow and used by action handling, JS messages and re-showing.
     * closeFloatWindow destroys it and sets it to null.
     */
    private var webView: CacheHybridWebView? = null
    /**
     * Recorded only when the window reports a successful creation. showExistingWindow writes it
     * back onto a web view that was added with zero width.
     */
    private var floatWidth = 0
    /**
     * Held weakly so this object does not keep the window's view tree alive. getShadowLayout looks
     * the layout up again whenever the reference is empty.
     */
    private var shadowLayoutRef: WeakReference<ShadowLayout>? = null

    /**
     * Calls onPermissionResult with true at once when overlays are already allowed. Otherwise it
     * answers false without a prompt when AssetPathResolver.hasFloatPermission() is true. When
     * that check is false, it shows a dialog the user cannot dismiss by back or outside touch, so
     * only its buttons decide the result.
     */
    private fun checkOverlayPermission(activity: Activity, onPermissionResult: OpenStateListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, onPermissionResult), this, changeQuickRedirect, false, 28724, arrayOf<Class<*>>(Activity::class.java, OpenStateListener::class.java), Void.TYPE).isSupported) {
            return
        } else if (OverlayPermissionUtil.canDrawOverlays(activity)) {
            onPermissionResult.onOpenChanged(true)
            return
        } else {
            if (!AssetPathResolver.hasFloatPermission()) {
                DialogUtil().messageDialog(activity).title("提示").message("使用浮窗功能，需要您授权悬浮窗权限。").leftButton("取消").rightButton("去开启").clickListener(object : DialogUtil.ButtonClickListener {
                    override fun OnLeftButtonClick() {
                        onPermissionResult.onOpenChanged(false)
                    }

                    // The right button passes on whatever result the system permission request
                    // gives, so the caller may be answered well after openFloatWindow has
                    // returned.
                    override fun OnRightButtonClick() {
                        OverlayPermissionUtil.requestPermission(activity, object : OpenStateListener {
                            override fun onOpenChanged(isOpen: Boolean) {
                                onPermissionResult.onOpenChanged(isOpen)
                            }
                        })
                    }
                }).cancelable(false).canceledOnTouchOutside(false).show()
            } else {
                onPermissionResult.onOpenChanged(false)
            }
            return
        }
    }

    /**
     * Takes a pooled web view when one is available. Only a newly built view gets the container
     * name, transparent background, creation time, URL signing for page mode 1 and media playback
     * without a user gesture; none of these are applied here to a pooled view.
     */
    private fun obtainWebView(activity: Context): CacheHybridWebView? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 28730, arrayOf<Class<*>>(Context::class.java), CacheHybridWebView::class.java)
        if (proxy.isSupported) {
            return proxy.result as CacheHybridWebView?
        }
        // The config object is used here only to carry pageMode into UrlSigner.
        val pageConfig: WebPageConfig = LiveWebPageConfig()
        pageConfig.pageMode = 1
        var web: CacheHybridWebView? = WebViewPoolUtil.getInstance().getWebView(activity, false)
        if (web == null) {
            web = CacheHybridWebView(activity, false)
            web.setContainerName(FloatAudioWindow::class.java.getName())
            // 设置空背景
            web.setBackgroundColor(0)
            web.setContainerCreateTime(SystemClock.elapsedRealtime())
            UrlSigner.configure(web, pageConfig.pageMode)
            // 消除webview的播放 必须手动点击才能播放问题
            web.getSettings().setMediaPlaybackRequiresUserGesture(false)
        }
        return web
    }

    /**
     * Returns the cached layout while the weak reference still holds it. Otherwise it finds the
     * "fe_audio" window and looks up the layout by resource id inside it.
     */
    private fun getShadowLayout(): ShadowLayout? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28727, arrayOf<Class<*>>(), ShadowLayout::class.java)
        if (proxy.isSupported) {
            return proxy.result as ShadowLayout?
        }
        if (shadowLayoutRef?.get() == null) {
            val view: View? = FloatHelper.findView("fe_audio")
            // A null result is cached too, but the null check above makes the next call search
            // again.
            shadowLayoutRef = WeakReference<ShadowLayout>(view?.findViewById<ShadowLayout>(2131363330))
        }
        return shadowLayoutRef?.get()
    }

    /**
     * Public entry for creating the window. A null or blank URL is answered with 400 before any
     * permission work. After the permission check, a grant leads to showFloat and a denial answers
     * 502.
     */
    fun openFloatWindow(activity: Activity, isShow: Boolean, url: String?, width: Int, height: Int, locationX: Int, locationY: Int, corner: Float, draggable: Boolean, feCallBack: ChatDanmuPlugin) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, java.lang.Byte.valueOf((if (isShow) 1 else 0).toByte()), url, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(locationX), Integer.valueOf(locationY), java.lang.Float.valueOf(corner), java.lang.Byte.valueOf((if (draggable) 1 else 0).toByte()), feCallBack), this, changeQuickRedirect, false, 28720, arrayOf<Class<*>>(Activity::class.java, java.lang.Boolean.TYPE, String::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, java.lang.Float.TYPE, java.lang.Boolean.TYPE, ChatDanmuPlugin::class.java), Void.TYPE).isSupported) {
            return
        } else if (url == null || url.isBlank()) {
            feCallBack.callBackCode(400, "url empty")
            return
        } else {
            checkOverlayPermission(activity, object : OpenStateListener {
                override fun onOpenChanged(isOpen: Boolean) {
                    if (isOpen) {
                        showFloat(activity, isShow, url, width, height, locationX, locationY, corner, draggable, feCallBack)
                    } else {
                        feCallBack.callBackCode(502, "permission deny")
                    }
                }
            })
            return
        }
    }

    /**
     * Runs from the window's layout callback once its view exists. It routes the page's bridge
     * actions to handleAction and starts loading before the view is attached. With isShow false
     * the web view gets width 0 but the given height; showExistingWindow later widens it to
     * floatWidth.
     */
    private fun showFloatWindow(activity: Activity, url: String?, isShow: Boolean, width: Int, height: Int, container: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, url, java.lang.Byte.valueOf((if (isShow) 1 else 0).toByte()), Integer.valueOf(width), Integer.valueOf(height), container), null, changeQuickRedirect, true, 28732, arrayOf<Class<*>>(Activity::class.java, String::class.java, java.lang.Boolean.TYPE, Integer.TYPE, Integer.TYPE, View::class.java), Void.TYPE).isSupported) {
            return
        } else {
            // Replaces any earlier reference. It is built from the application context, not from
            // the activity passed in.
            webView = obtainWebView(activity.getApplicationContext())
            webView?.addActionListener { action, params, returnCallback ->
                handleAction(action, params, returnCallback)
            }
            webView?.loadUrl(url)
            getShadowLayout()?.addView(webView, RelativeLayout.LayoutParams(if (isShow) width else 0, height))
            return
        }
    }

    /**
     * Picks corner radii from the view's on-screen x position with a 5 px margin, setting the
     * radii on one side to 0 near an edge. Example with a 1080 px screen and width 300: x 2 counts
     * as the left edge, x 700 is at most 775 so all four corners are rounded, and x 780 counts as
     * the right edge.
     */
    private fun updateCorners(floatView: View?, viewWidth: Int, corners: Float) {
        var location = IntArray(2)
        if (!PatchProxy.proxy(arrayOf<Any?>(floatView, Integer.valueOf(viewWidth), java.lang.Float.valueOf(corners)), this, changeQuickRedirect, false, 28726, arrayOf<Class<*>>(View::class.java, Integer.TYPE, java.lang.Float.TYPE), Void.TYPE).isSupported) {
            floatView?.getLocationOnScreen(location)
            if (location[0] < 5) {
                getShadowLayout()?.setSpecialCorner(0, ScreenUtils.dp2px(corners), 0, ScreenUtils.dp2px(corners))
            } else if (location[0] <= ScreenUtils.getScreenWidth() - viewWidth - 5) {
                getShadowLayout()?.setSpecialCorner(ScreenUtils.dp2px(corners), ScreenUtils.dp2px(corners), ScreenUtils.dp2px(corners), ScreenUtils.dp2px(corners))
            } else {
                getShadowLayout()?.setSpecialCorner(ScreenUtils.dp2px(corners), 0, ScreenUtils.dp2px(corners), 0)
            }
            // postInvalidate makes the view redraw with the new radii, and it may be called off
            // the UI thread.
            getShadowLayout()?.postInvalidate()
        }
    }

    /**
     * Handles actions sent by the page through the bridge. "exit" calls FloatHelper.close()
     * directly, without the web view teardown that closeFloatWindow performs. Action names that
     * HybridActionManager does not know get no reply at all.
     */
    private fun handleAction(action: String, params: JSONObject, returnCallback: HybridWebView.ReturnCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(action, params, returnCallback), null, changeQuickRedirect, true, 28731, arrayOf<Class<*>>(String::class.java, JSONObject::class.java, HybridWebView.ReturnCallback::class.java), Void.TYPE).isSupported) {
            return
        } else {
            if (TextUtils.equals(action, "exit")) {
                FloatHelper.close()
                return
            }
            val webAction = HybridActionManager.getInstance().getWebAction(null, action)
            if (webAction != null) {
                // Registered before the action runs so an activity result started by the action
                // can be sent back to it.
                if (webAction.isNeedOnActiviyResult) {
                    webView?.addActivityResultAction(webAction)
                }
                try {
                    // Runs against the current top activity, which need not be the activity that
                    // opened the window.
                    webAction.onAction(AppContext.getTopActivity(), params, returnCallback)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // On a JSON failure the action is unregistered again, so no stale result
                    // handler is left behind.
                    webView?.allActivityResultActions()?.let { it.remove(webAction) }
                }
                return
            }
            return
        }
    }

    /**
     * Answers 429 when a window with the tag already exists, so this path never creates a second
     * one. Otherwise it configures the window through FloatHelper and reports the result later
     * from the state callback, not on return.
     */
    private fun showFloat(activity: Activity, isShow: Boolean, url: String?, width: Int, height: Int, locationX: Int, locationY: Int, corner: Float, draggable: Boolean, feCallBack: ChatDanmuPlugin) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, java.lang.Byte.valueOf((if (isShow) 1 else 0).toByte()), url, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(locationX), Integer.valueOf(locationY), java.lang.Float.valueOf(corner), java.lang.Byte.valueOf((if (draggable) 1 else 0).toByte()), feCallBack), this, changeQuickRedirect, false, 28725, arrayOf<Class<*>>(Activity::class.java, java.lang.Boolean.TYPE, String::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, java.lang.Float.TYPE, java.lang.Boolean.TYPE, ChatDanmuPlugin::class.java), Void.TYPE).isSupported) {
            return
        } else {
            val windowStore = FloatHelper
            if (windowStore.findView("fe_audio") != null) {
                feCallBack.callBackCode(429, "has exist")
                return
            }
            Log.e("float_audio", "创建悬浮窗 参数[isShow:" + isShow + " width:" + width + " height:" + height + " locationX:" + locationX + " locationY:" + locationY + " draggable:" + draggable + "]")
            val application = AppContext.getApplication()
            // Foreground layer, caller-chosen drag and position, and no animation. The layout
            // callback receives the inflated view and fills it with the web view.
            windowStore.create(application).tag("fe_audio").layer(LogScope.FOREGROUND).draggable(draggable).align(AlignType.RESULT_HORIZONTAL).position(locationX, locationY).animation(null).layout(2131559967) { view ->
                showFloatWindow(activity, url, isShow, width, height, view)
            }.configure {
                setOnStateChange { created, _, view ->
                    if (created) {
                        // Stored only on success, so re-showing uses the width from the latest
                        // successful creation.
                        floatWidth = width
                        updateCorners(view, width, corner)
                        // The message says "show" or "hide" depending on whether the web view was
                        // given its full width or width 0.
                        feCallBack.callBackCode(200, "create success " + if (isShow) "and show success" else "and hide success")
                    } else {
                        feCallBack.callBackCode(500, "create fail")
                    }
                }
                // Touch and long click both recompute the corners, so the shape follows the
                // window's current position against the screen edges.
                setOnTouch { view, _ ->
                    updateCorners(view, width, corner)
                }
                setOnLongClick { view ->
                    updateCorners(view, width, corner)
                }
            }.show()
            return
        }
    }

    /**
     * Called only from setFloatHidden after it has confirmed that the window exists. It always
     * reports 200.
     */
    private fun showExistingWindow(feCallBack: ChatDanmuPlugin) {
        if (!PatchProxy.proxy(arrayOf<Any?>(feCallBack), this, changeQuickRedirect, false, 28728, arrayOf<Class<*>>(ChatDanmuPlugin::class.java), Void.TYPE).isSupported) {
            // 宽度为0表示创建时未显示，显示时恢复宽度
            webView?.layoutParams?.takeIf { it.width == 0 }?.let {
                webView?.let { view ->
                    view.layoutParams = view.layoutParams?.apply { (this as FrameLayout.LayoutParams).width = floatWidth }
                }
            }
            FloatHelper.show("fe_audio")
            feCallBack.callBackCode(200, "show success")
        }
    }

    /**
     * Answers 404 when there is no window. Otherwise it closes the window first, then clears and
     * destroys the web view and drops both references, so the next open builds everything again.
     * floatWidth is kept but gets overwritten on the next successful creation.
     */
    fun closeFloatWindow(feCallBack: ChatDanmuPlugin) {
        if (PatchProxy.proxy(arrayOf<Any?>(feCallBack), this, changeQuickRedirect, false, 28721, arrayOf<Class<*>>(ChatDanmuPlugin::class.java), Void.TYPE).isSupported) {
            return
        } else {
            val windowStore = FloatHelper
            if (windowStore.findView("fe_audio") == null) {
                feCallBack.callBackCode(404, "close:not exist")
                return
            }
            windowStore.close("fe_audio")
            webView?.clearHistory()
            webView?.clearCache(true)
            webView?.destroy()
            webView = null
            // Detaches the destroyed web view from the layout before the reference is dropped.
            shadowLayoutRef?.get()?.removeAllViews()
            shadowLayoutRef = null
            feCallBack.callBackCode(200, "close success")
            return
        }
    }

    /**
     * Removes the window by tag through FloatHelper.remove, while webView and floatWidth stay set.
     */
    private fun hideFloatWindow(feCallBack: ChatDanmuPlugin) {
        if (PatchProxy.proxy(arrayOf<Any?>(feCallBack), this, changeQuickRedirect, false, 28729, arrayOf<Class<*>>(ChatDanmuPlugin::class.java), Void.TYPE).isSupported) {
            return
        } else {
            FloatHelper.remove("fe_audio")
            feCallBack.callBackCode(200, "hide success")
            return
        }
    }

    /**
     * Example: when the window exists, hidden=true goes to hideFloatWindow and hidden=false goes
     * to showExistingWindow. With no window, either value answers 404 with the flag in the
     * message.
     */
    fun setFloatHidden(hidden: Boolean, feCallBack: ChatDanmuPlugin) {
        if (PatchProxy.proxy(arrayOf<Any?>(java.lang.Byte.valueOf((if (hidden) 1 else 0).toByte()), feCallBack), this, changeQuickRedirect, false, 28722, arrayOf<Class<*>>(java.lang.Boolean.TYPE, ChatDanmuPlugin::class.java), Void.TYPE).isSupported) {
            return
        }
        Log.e("float_audio", "hiddenFloatingWindow action hidden:" + hidden)
        if (FloatHelper.findView("fe_audio") == null) {
            feCallBack.callBackCode(404, "hidden:" + hidden + " not exist")
        } else if (hidden) {
            hideFloatWindow(feCallBack)
        } else {
            showExistingWindow(feCallBack)
        }
    }

    /**
     * Runs the given script in the page by loading it as a javascript: URL. The 200 reply depends
     * only on the window existing; when webView is null the load is skipped without an error.
     */
    fun sendJsMessage(jsContext: String?, feCallBack: ChatDanmuPlugin) {
        if (PatchProxy.proxy(arrayOf<Any?>(jsContext, feCallBack), this, changeQuickRedirect, false, 28723, arrayOf<Class<*>>(String::class.java, ChatDanmuPlugin::class.java), Void.TYPE).isSupported) {
            return
        } else {
            if (FloatHelper.findView("fe_audio") == null) {
                feCallBack.callBackCode(404, "bridge:not exist")
            } else if (jsContext != null && !jsContext.isBlank()) {
                webView?.let { it.loadUrl("javascript:" + jsContext) }
                feCallBack.callBackCode(200, "communicate success")
            } else {
                feCallBack.callBackCode(400, "param error")
            }
            return
        }
    }

    /**
     * Uses 429 for "exists", the same code showFloat returns for a duplicate, and 404 when the
     * window is absent.
     */
    fun checkFloatWindowExists(feCallBack: ChatDanmuPlugin) {
        if (PatchProxy.proxy(arrayOf<Any?>(feCallBack), this, changeQuickRedirect, false, 28719, arrayOf<Class<*>>(ChatDanmuPlugin::class.java), Void.TYPE).isSupported) {
            return
        } else {
            if (FloatHelper.findView("fe_audio") == null) {
                feCallBack.callBackCode(404, "check:not exist")
            } else {
                feCallBack.callBackCode(429, "exist")
            }
            return
        }
    }
}
