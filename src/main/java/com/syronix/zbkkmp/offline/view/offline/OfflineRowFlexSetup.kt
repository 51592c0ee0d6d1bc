package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr

/**
 * 头像行 flex 布局 setup
 */
internal val OfflineRowFlexSetup: DivAttr.() -> Unit = {
    // 头像和文字说明横排
    this.flexDirectionRow()
}
