/*
 * Lays its container out horizontally and indents it only when segment.segments has at least one
 * entry.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr
import app.route.model.TraceSegment

/**
 * 离线卡片左侧缩进 setup。
 *
 * 负责横向布局，列表非空时左缩进 20，否则不缩进。
 */
internal class OfflineLeftMarginSetup(
    private val segment: TraceSegment
) : (DivAttr) -> Unit {

    override fun invoke(attr: DivAttr) {
        val segmentList = segment.segments
        with(attr) {
            flexDirectionRow()
            // For example, three segments give an indent of 20 and an empty list gives 0.
            marginLeft(if (segmentList.size > 0) 20f else 0f)
        }
    }
}
