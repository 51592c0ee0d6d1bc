package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr

/**
 * 离线卡片信息列 attr setup。
 *
 * 负责纵向布局和左侧间距。
 */
internal val OfflineInfoColumnSetup: DivAttr.() -> Unit = {
    this.marginLeft(8f)
    this.flexDirectionColumn()
}
