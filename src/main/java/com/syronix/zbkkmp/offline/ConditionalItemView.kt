/*
 * Inside a condition branch, adds one div that ItemContainerView styles and fills, passing the
 * same OfflinePage down.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.View

/**
 * ConditionalItemView 在条件渲染分支中输出容器视图。
 */
class ConditionalItemView(
    private val offlinePage: OfflinePage
) : (ConditionView) -> Unit {
    override fun invoke(view: ConditionView) {
        view.View(ItemContainerView(offlinePage))
    }
}
