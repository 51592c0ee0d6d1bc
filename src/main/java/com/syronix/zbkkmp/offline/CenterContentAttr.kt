/*
 * Makes a container take the remaining flex space and center its children on both axes.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

/**
 * 居中内容容器属性配置
 */
internal object CenterContentAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.flex(1f)
        attr.justifyContentCenter()
        attr.alignItemsCenter()
    }
}
