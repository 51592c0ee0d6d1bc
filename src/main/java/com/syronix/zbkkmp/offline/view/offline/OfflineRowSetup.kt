package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr

/**
 * 行容器 attr setup。
 *
 * 负责声明行容器的横向布局样式和顶部间距。
 */
internal val OfflineRowSetup: DivAttr.() -> Unit = {
    this.flexDirectionRow()
    this.marginTop(17f)
}
