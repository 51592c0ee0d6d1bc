/*
 * Styles an ImageView as the card avatar by passing the same probe to OfflineAvatarAttrSetup as
 * its attribute block.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.ImageView
import app.route.model.Probe

/**
 * 离线卡片头像容器 setup。
 *
 * 负责创建头像 view，并把头像样式逻辑委托给 attr setup。
 */
internal class OfflineAvatarImageSetup(
    private val probe: Probe
): (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        view.attr(OfflineAvatarAttrSetup(probe))
    }

}
