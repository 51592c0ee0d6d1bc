package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivView

/**
 * The course's date line and teachers, shown by an OfflineSelectView.
 */
internal class OfflineListItem2(private val initConfig: InitConfig) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.addChild(OfflineSelectView()) {
            attr {
                data = initConfig.attr.itemModel
            }
        }
    }
}
