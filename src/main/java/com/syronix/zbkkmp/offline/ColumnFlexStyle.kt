/*
 * Stateless container style that lays out the children in a vertical column.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.ContainerAttr

internal object ColumnFlexStyle : (ContainerAttr) -> Unit {
    override fun invoke(attr: ContainerAttr) {
        attr.flexDirectionColumn()
    }
}
