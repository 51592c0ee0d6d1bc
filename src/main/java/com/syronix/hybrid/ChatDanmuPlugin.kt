package com.syronix.hybrid

import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.views.Text

/**
 * A Kuikly title view: shows [TitleAttr.title] (it follows later changes) when [TitleAttr.visible]
 * was set while it was being added.
 */
class ChatDanmuPlugin : ComposeView<TitleAttr, ComposeEvent>() {

    override fun createAttr(): TitleAttr = TitleAttr()

    override fun createEvent(): ComposeEvent = ComposeEvent()

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            if (ctx.attr.visible) {
                Text {
                    attr {
                        text(ctx.attr.title)
                        fontSize(16.0f)
                    }
                }
            }
        }
    }
}
