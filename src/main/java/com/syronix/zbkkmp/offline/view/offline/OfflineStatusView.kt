package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text

/**
 * The course's tag ("courseTag", kept in RouteTrace.name) at the top of its card.
 */
internal class OfflineStatusView(private val initConfig: InitConfig) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr {
            flexDirectionRow()
        }
        view.Text {
            attr {
                fontSize(10f)
                color(0xFF2ED1A0)
                text(initConfig.attr.itemModel.name)
            }
        }
    }
}
