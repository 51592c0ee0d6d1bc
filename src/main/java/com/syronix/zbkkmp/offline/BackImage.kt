/*
 * Applies the back icon styling to an image view.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.ImageView

/**
 * 返回图标视图
 */
internal object BackImage : (ImageView) -> Unit {
    override fun invoke(v: ImageView) {
        v.attr(BackIconAttr)
    }
}
