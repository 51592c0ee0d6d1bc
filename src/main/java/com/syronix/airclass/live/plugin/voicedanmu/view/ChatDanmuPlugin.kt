package com.syronix.airclass.live.plugin.voicedanmu.view

import android.view.View
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.dradenor.yike.danmu.widget.DanmakuView

/**
 * Runs the chat messages across the danmu view while the plugin is shown: others' messages in the
 * normal colour, the user's own highlighted.
 */
class ChatDanmuPlugin(private val danmuView: DanmakuView?, private val activity: LiveBaseActivity?) {

    private var shown = true

    fun onShow() {
        shown = true
        danmuView?.visibility = View.VISIBLE
    }

    fun onHide() {
        shown = false
        danmuView?.clear()
        danmuView?.visibility = View.GONE
    }

    /** [fromOther] is false for the user's own message; [avatar] is not shown in a danmu line. */
    fun showMessage(fromOther: Boolean, text: String, avatar: String) {
        val view = danmuView ?: return
        if (!shown || activity == null || activity.isFinishing) {
            return
        }
        view.addDanmaku(text, !fromOther)
    }

    fun onRefresh() {
        danmuView?.clear()
    }
}
