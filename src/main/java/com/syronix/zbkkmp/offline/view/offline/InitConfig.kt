package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.toInt
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.CheckBox
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BridgeHelper

// 条目根视图：按条件显示勾选框，随后是内容区，最后绑定事件
internal class ItemRootViewBuilder(private val initConfig: InitConfig) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(RowCenterAttr.style)
        // The checkbox is built only when the supplier allows it; the content area below is always
        // added.
        view.vif(LeftButtonShownSupplier(initConfig)) {
            CheckBox {
                attr {
                    marginLeft(16f)
                    marginTop(12f)
                    size(18f, 18f)
                    // isAllSelect holds the box's checked state, so a rebuild shows the last
                    // toggled value.
                    checked(initConfig.isAllSelect)
                    defaultImageSrc(initConfig.iconSecondary)
                    checkedImageSrc(initConfig.iconPrimary)
                }
                event {
                    checkedDidChanged { checked ->
                        BridgeHelper.log("tag5 checkedDidChanged:" + checked.toInt())
                        // The item model is updated first, because isAllSelect is copied from it
                        // on the next line.
                        initConfig.attr.itemModel.isFinished = checked.toInt() == 1
                        initConfig.isAllSelect = initConfig.attr.itemModel.isFinished
                        // This runs after both fields change, so the listener reads the new state.
                        // Without a callback, nothing is notified.
                        initConfig.event.selectAllCallback?.invoke()
                    }
                }
            }
        }

        view.View {
            attr(ContentAttr.style)

            View(OfflineStatusView(initConfig))
            Text(OfflineHeaderText(initConfig))
            View(OfflineListItem2(initConfig))
            Text(OfflineTitleTextSetup(initConfig))
        }
        view.event(ItemEventHandlerBuilder(initConfig))
    }
}
