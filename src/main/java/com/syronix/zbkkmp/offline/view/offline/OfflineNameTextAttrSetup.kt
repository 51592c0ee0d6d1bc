/*
 * Styles the name line as 12-point grey text that shows probe.ip, with a top margin that depends
 * on the platform.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextAttr
import app.route.model.Probe

/**
 * 离线卡片名称文本 attr setup。
 *
 * 负责把 `probe.ip` 显示为名称，并按端差异调整顶部偏移。
 */
internal class OfflineNameTextAttrSetup(
    private val probe: Probe
) : (TextAttr) -> Unit {

    override fun invoke(attr: TextAttr) {
        with(attr) {
            // Android and OhOs get no top margin, and every other platform gets 3.
            marginTop(if (pagerData.isAndroid || pagerData.isOhOs) 0f else 3f)
            fontSize(12f)
            text(probe.ip)
            color(0xFF626466)
        }
    }
}
