/*
 * Decides once, on first read, whether the pad layout applies: pad adaptation must be enabled and
 * the screen must be a tablet.
 */
package com.dradenor.yk.camera.wrapper

import com.baidu.homework.base.AppInitializer
import com.baidu.homework.livecommon.util.AppMatrixConfig2
import com.baidu.homework.livecommon.util.ScreenUtils

internal val isPad: Boolean by lazy {
    if (AppMatrixConfig2.isAdaptPad2() && ScreenUtils.isTablet(AppInitializer.getApplication())) {
        true
    } else {
        false
    }
}
