/*
 * Compose attribute carrying one visible flag, which starts out false.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.ComposeAttr

class ToggleComposeAttr: ComposeAttr() {
    var visible = false
}
