/*
 * Fills the info part of a card row. It applies OfflineInfoColumnSetup for a vertical layout with
 * left spacing, then adds the name text from probe above the description text from segment.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text
import app.route.model.Probe
import app.route.model.TraceSegment

/**
 * 离线卡片基础信息区 view setup。
 *
 * 负责承载名称与描述两行文本。
 */
class OfflineInfoViewSetup(
    private val probe: Probe,
    private val segment: TraceSegment
) : (DivView) -> Unit {

    override fun invoke(view: DivView) {
        view.attr(OfflineInfoColumnSetup)
        view.Text(OfflineNameTextSetup(probe))
        view.Text(OfflineDescTextSetup(segment))
    }
}
