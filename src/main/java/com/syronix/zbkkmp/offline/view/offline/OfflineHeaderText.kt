package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextView

/**
 * The course's name ("courseName", kept in RouteTrace.url), in bold on one line.
 */
internal class OfflineHeaderText(private val initConfig: InitConfig) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.attr {
            marginTop(6f)
            fontWeightBold()
            fontSize(16f)
            color(0xDE000000)
            lines(1)
            text(initConfig.attr.itemModel.url)
        }
    }
}
