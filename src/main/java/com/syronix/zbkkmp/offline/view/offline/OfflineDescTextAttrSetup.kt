/*
 * Styles the small grey description line, which shows segment.source, with a top margin that
 * varies by platform.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextAttr
import app.route.model.TraceSegment

/**
 * 离线卡片描述文本 attr setup。
 *
 * 负责展示描述文案，并按端调整顶部偏移。
 */
internal class OfflineDescTextAttrSetup(
    private val segment: TraceSegment
) : (TextAttr) -> Unit {

    override fun invoke(attr: TextAttr) {
        with(attr) {
            // Android gets 1, OhOs gets 1.5 and every other platform gets 2. Android is checked
            // first.
            marginTop(if (pagerData.isAndroid) 1f else if (pagerData.isOhOs) 1.5f else 2f)
            fontSize(10f)
            text(segment.source)
            color(0xFF9DA0A3)
        }
    }
}
