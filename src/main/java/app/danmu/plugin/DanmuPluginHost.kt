/*
 * Contract for a host that sets up a DanmuChatPlugin and supplies a parent ViewGroup.
 */
package app.danmu.plugin

import android.view.ViewGroup
import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatPlugin

interface DanmuPluginHost {
    fun initPlugin(plugin: DanmuChatPlugin)
    fun getParentView(): ViewGroup
}
