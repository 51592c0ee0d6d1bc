/*
 * Builds the empty-state body by adding one View to the container and filling it with
 * EmptyContentBuilder.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.View

internal class ContainerBuilder private constructor() : (ViewContainer<*, *>) -> Unit {

    companion object {
        /**
         * Holds no state, so one shared instance serves every render.
         */
        val instance: ContainerBuilder = ContainerBuilder()
    }

    override fun invoke(container: ViewContainer<*, *>) {
        container.View(EmptyContentBuilder.instance)
    }
}
