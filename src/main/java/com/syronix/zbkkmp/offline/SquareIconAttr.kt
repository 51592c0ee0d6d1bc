/*
 * Sizes a container to 48 by 48 and pins it absolutely at the left edge.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

/**
 * 图标尺寸（正方形）属性配置
 */
internal object SquareIconAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.size(48f, 48f)
        attr.absolutePosition(left = 0f)
    }
}
