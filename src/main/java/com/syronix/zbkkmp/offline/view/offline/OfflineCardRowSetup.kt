/*
 * Builds one card row: it applies the flex attributes first, then adds the avatar image and the
 * info column as children in that order, so in the horizontal row the avatar comes before the name
 * and description text.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.View
import app.route.model.Probe
import app.route.model.TraceSegment

/**
 * 离线卡片行容器 setup。
 *
 * 负责装配“头像 + 信息”这一行基础结构。
 */
internal class OfflineCardRowSetup(
    private val probe: Probe,
    private val segment: TraceSegment
) : (DivView) -> Unit {

    override fun invoke(view: DivView) {
        view.attr(OfflineRowFlexSetup)
        view.Image(OfflineAvatarImageSetup(probe))
        view.View(OfflineInfoViewSetup(probe, segment))
    }
}
