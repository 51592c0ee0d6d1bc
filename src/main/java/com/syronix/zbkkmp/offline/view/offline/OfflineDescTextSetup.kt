/*
 * Styles a TextView as the description line by passing the segment to OfflineDescTextAttrSetup,
 * which sets the text and its style.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextView
import app.route.model.TraceSegment

/**
 * 离线卡片描述容器 setup。
 *
 * 负责创建描述文本节点，并把样式交给 attr setup。
 */
internal class OfflineDescTextSetup(
    private val segment: TraceSegment
) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        view.attr(OfflineDescTextAttrSetup(segment))
    }
}
