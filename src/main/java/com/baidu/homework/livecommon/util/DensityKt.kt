/*
 * Converts between dp and px with display density and adds 0.5, so truncating callers get the
 * nearest pixel.
 */
package com.baidu.homework.livecommon.util

import app.config2.LiveCommonHelper

// 优先使用顶部Activity的屏幕密度，取不到时使用Application的
fun Float.dpToPx(): Float {
    if (LiveCommonHelper.getTopActivity3() != null) {
        return (LiveCommonHelper.getTopActivity3()!!.resources.displayMetrics.density * this) + 0.5f
    }
    return (LiveCommonHelper.getApplication().resources.displayMetrics.density * this) + 0.5f
}

fun Int.dpToPx(): Float {
    return this.toFloat().dpToPx()
}

fun Int.pxToDp(): Float {
    // Uses only the Application density: 300 px at density 3 gives 100.5.
    return (this / LiveCommonHelper.getApplication().resources.displayMetrics.density) + 0.5f
}
