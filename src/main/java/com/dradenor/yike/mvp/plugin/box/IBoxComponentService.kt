/*
 * Lets other components trigger the box through the service marker.
 */
package com.dradenor.yike.mvp.plugin.box

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker

interface IBoxComponentService: ComponentServiceMarker {
    fun showBox()
}
