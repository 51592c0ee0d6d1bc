/*
 * Inflates a chat layout into the host's parent view, wraps its DanmakuView in a ChatDanmuPlugin,
 * and formats each chat line before passing it on. The init block fills rootView, chatPlugin and
 * selfUid. showMessage labels the user's own messages "我" and shortens other names. onShow and
 * onHide are forwarded to the plugin, and onRefresh releases the plugin and empties the root,
 * after which showMessage does nothing.
 */
package com.syronix.airclass.live.plugin.voicedanmu.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yike.danmu.widget.DanmakuView
import app.danmu.plugin.DanmuPluginHost
import liveevent.LiveEventListener
import app.config2.LiveCommonHelper
import java.lang.ref.WeakReference

/**
 *弹幕Plugin视图
 * 负责显示和移除弹幕视图
 */
class DanmuChatView(private val activityRef: WeakReference<LiveBaseActivity>, private val request: DanmuPluginHost) : LiveEventListener() {
    /**
     * 当前用户uid
     */
    private val selfUid: Long
    /**
     * 根视图
     */
    private val rootView: View
    /**
     * 聊天message 插件
     */
    private var chatPlugin: ChatDanmuPlugin?

    override fun onShow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20855, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        super.onShow()
        chatPlugin?.onShow()
    }

    override fun onHide() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20854, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        super.onHide()
        chatPlugin?.onHide()
    }

    /**
     * 显示插件消息，自己发的显示为“我”，他人名字超过4个字时截断
     */
    fun showMessage(uid: Long, content: String, name: String, avatar: String) {
        if (PatchProxy.proxy(arrayOf(uid, content, name, avatar), this, changeQuickRedirect, false, 20853, arrayOf(Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // selfUid is read once at construction, so a later change of account is not seen here.
        val isMine = selfUid == uid
        var m: String
        m = if (isMine) {
            "我" + "：" + content
        } else {
            var showName = name
            if (!TextUtils.isEmpty(showName)) {
                // Length counts UTF-16 chars; name "abcdef" with content "hi" becomes
                // "abcd...：hi", while an empty name gives "：hi".
                if (showName.length > 4) {
                    showName = showName.substring(0, 4) + "..."
                }
            }
            showName + "：" + content
        }
        // The first argument is true for messages from other users.
        chatPlugin?.showMessage(!isMine, m, avatar)
    }

    override fun onRefresh() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20856, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        super.onRefresh()
        chatPlugin?.onRefresh()
        chatPlugin = null
        // Only the children are removed; the root itself stays attached to the host's parent view.
        if (rootView is ViewGroup) (rootView as ViewGroup).removeAllViews()
    }

    init {
        // Inflated without a parent and then added explicitly; this needs the activity to still be
        // reachable through the weak reference.
        rootView = LayoutInflater.from(activityRef.get()).inflate(2131559732, null)
        request.getParentView().addView(rootView)
        val danmuView = rootView.findViewById<DanmakuView>(2131366102)
        chatPlugin = ChatDanmuPlugin(danmuView, activityRef.get());
        // Captured after the view is attached, and used by showMessage to recognise the user's own
        // messages.
        selfUid = LiveCommonHelper.getInstance().getUid()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
