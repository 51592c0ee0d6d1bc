/*
 * Styles a 4-unit-high divider in the same grey as the list background.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

val DividerAttr: (DivAttr) -> Unit = { attr ->
    attr.height(4f)
    attr.backgroundColor(0xffedeff0)
}
