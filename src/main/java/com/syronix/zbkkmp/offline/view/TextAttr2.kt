/*
 * Compose attribute carrying a single text string, empty by default.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.ComposeAttr

class TextAttr2: ComposeAttr() {
    var text: String = ""
}
