/*
 * Styles a TextView as the name line by passing the probe to OfflineNameTextAttrSetup, which sets
 * the text and its style.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextView
import app.route.model.Probe

/**
 * 离线卡片名称文本容器 setup。
 *
 * 负责创建名称文本节点，并把文本样式委托给 attr setup。
 */
internal class OfflineNameTextSetup(
    private val probe: Probe
) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        view.attr(OfflineNameTextAttrSetup(probe))
    }
}
