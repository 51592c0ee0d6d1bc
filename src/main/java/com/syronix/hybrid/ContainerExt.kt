/*
 * Lets any view container add a ChatDanmuPlugin child, set up by the given block.
 */
package com.syronix.hybrid

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.addView(init: ChatDanmuPlugin.() -> Unit) {
    return addChild(ChatDanmuPlugin(), init)
}
