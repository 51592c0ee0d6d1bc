/*
 * Marks the component service that can show the end-of-class page.
 */
package com.dradenor.yike.mvp.plugin.endclass

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker

interface IEndClassComponentService : ComponentServiceMarker {
    fun show()
}
