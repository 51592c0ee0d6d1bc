/*
 * Presenter that links a DanmuStrategy queue to a lazily created DanmuChatView. Construction
 * registers the presenter as the strategy's listener and hands it to the host through initPlugin.
 * show creates the view, sendDanmu starts the strategy and queues text, and the strategy delivers
 * DanmuMessage objects back through onMessage to the view when one exists. hide stops the strategy
 * and drops the view. Resume and pause are passed through to the view, and release tears down both
 * the view and the strategy.
 */
package com.syronix.airclass.live.plugin.voicedanmu

import danmu.DanmuMessage
import app.danmu.plugin.DanmuPluginHost
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.util.ToastUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.airclass.live.plugin.base.BasePluginPresenter
import com.syronix.airclass.live.plugin.voicedanmu.view.DanmuChatView

/**
 * 聊天弹幕插件
 */
class DanmuChatPlugin(liveBaseActivity: LiveBaseActivity, request: DanmuPluginHost) : BasePluginPresenter(liveBaseActivity), DanmuStrategy.DanmuListener {

    /**
     * DanmuChatView
     */
    private var danmuView: DanmuChatView? = null

    /**
     * 弹幕相关功能plugin
     */
    private val strategy: DanmuStrategy = DanmuStrategy()

    private val pluginHost: DanmuPluginHost = request

    /**
     * onRefresh is called before the reference is dropped so the view releases its chat plugin and
     * clears its root's children.
     */
    override fun release() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20819, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        danmuView?.onRefresh()
        danmuView = null
        strategy.release()
    }

    /**
     * Runs after strategy and pluginHost are initialized because they are declared above it, and
     * gives the host this instance before construction finishes.
     */
    init {
        strategy.setListener(this)
        request.initPlugin(this)
    }

    override fun onMessage(data: DanmuMessage?) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 20818, arrayOf(DanmuMessage::class.java), Void.TYPE).isSupported) {
            return
        }
        // Null messages are dropped; messages arriving while no view exists are dropped too
        // through the safe call below.
        if (data == null) {
            return
        }
        danmuView?.showMessage(data.uid, data.content, data.uname, data.avatar)
    }

    /**
     * 显示弹幕聊天布局
     */
    fun ensureDanmuView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20812, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Repeated show calls reuse the existing view instead of adding a second root to the
        // host's parent view.
        if (danmuView == null) {
            danmuView = DanmuChatView(activityRef, pluginHost)
        }
    }

    /**
     * 显示弹幕
     */
    fun show() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20813, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        ensureDanmuView()
        ToastUtil.showToastText("老师开启弹幕啦，快来发言吧")
    }

    /**
     * 隐藏弹幕
     */
    fun hide() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20815, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Stopping first means queued text stops flowing, and any later onMessage is a no-op
        // because the view is gone.
        strategy.stop()
        danmuView?.onRefresh()
        danmuView = null
        ToastUtil.showToastText("老师已经关闭弹幕")
    }

    /**
     * 发送弹幕
     */
    fun sendDanmu(data: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 20814, arrayOf(String::class.java), Void.TYPE).isSupported) {
            return
        }
        // start is called on every send before the text is queued, so sending works even after
        // hide stopped the strategy.
        strategy.start()
        strategy.addMessage(data)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20816, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        super.onResume()
        // Forwarded after the base presenter handles the event; with no view this does nothing.
        danmuView?.onShow()
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20817, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        super.onPause()
        danmuView?.onHide()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
