/*
 * Styles the 28 by 28 card avatar with a top margin that depends on the platform and a bundled
 * default picture, which is replaced by probe.latency when that string is non-empty.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.ImageAttr
import app.route.model.Probe

/**
 * 离线卡片头像 attr setup。
 *
 * 负责头像的默认图、覆盖图以及尺寸样式。
 */
internal class OfflineAvatarAttrSetup(
    private val probe: Probe
) : (ImageAttr) -> Unit {

    override fun invoke(attr: ImageAttr) {
        with(attr) {
            marginTop(if (pagerData.isIOS) 4f else 3f)
            size(28f, 28f)
            // 默认头像
            src(ImageUri.commonAssets("off_down_avatar_def.png"))
            // 有头像地址时覆盖默认头像
            if (probe.latency.isNotEmpty()) {
                // This call comes after the default src, so the later value takes effect and an
                // empty string keeps the default.
                src(probe.latency)
            }
        }
    }

}
