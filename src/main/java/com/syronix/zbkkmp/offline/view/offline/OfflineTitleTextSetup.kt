/*
 * Styles a TextView as the title by passing the stored InitConfig, selectView, to
 * OfflineTitleTextAttrSetup.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextView

/**
 * 离线视图文本 setup。
 *
 * 负责把文案样式绑定到文本节点上。
 */
internal class OfflineTitleTextSetup(
    private val selectView: InitConfig
) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        view.attr(OfflineTitleTextAttrSetup(selectView))
    }
}
