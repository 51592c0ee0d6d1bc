package alphalayout

import app.render.layout.AlphaLayoutParser
import app.render.layout.SyncMode

/** The frame carries colour only. */
object OpaqueLayout : AlphaLayoutParser

/** Colour and alpha side by side, as the Tencent cloud sends them. */
object TencentLayout : AlphaLayoutParser

/** Colour and alpha side by side, as the Baidu cloud sends them. */
object BaiduLayout : AlphaLayoutParser

/** Size hints (px) for an alpha frame; null means no hint. */
class AlphaLayoutHints(
    override val widthHint: Int?,
    override val heightHint: Int?
) : SyncMode {
    companion object {
        @JvmField
        val NONE = AlphaLayoutHints(null, null)
    }
}
