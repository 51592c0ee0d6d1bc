// Stand-in for EasyFloat (com.lzf.easyfloat.data.FloatConfig): one float window's settings and its
// drag state, as the app's drag handling reads and sets them.
package com.lzf.easyfloat.data

import android.view.MotionEvent
import android.view.View
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnDisplayHeight

data class FloatConfig(
    var dragEnable: Boolean = true,
    var isDrag: Boolean = false,
    var isAnim: Boolean = false,
    var showPattern: ShowPattern = ShowPattern.CURRENT_ACTIVITY,
    var sidePattern: SidePattern = SidePattern.DEFAULT,
    var immersionStatusBar: Boolean = false,
    var leftBorder: Int = 0,
    var topBorder: Int = -999,
    var rightBorder: Int = 9999,
    var bottomBorder: Int = 9999,
    var displayHeight: OnDisplayHeight = OnDisplayHeight { it.resources.displayMetrics.heightPixels },
    var callbacks: Any? = null,
    var floatCallbacks: FloatCallbacks? = null,
    // Whether the float may be shown again when the app or another activity comes to the front.
    var needShow: Boolean = true,
    // Class names of the activities where the float stays hidden.
    val filterSet: MutableSet<String> = mutableSetOf(),
)

/** The listeners of one float window. */
class FloatCallbacks {
    var listeners: Listeners? = null

    class Listeners {
        var onHover: ((View, MotionEvent) -> Unit)? = null
        var onTouch: ((View, MotionEvent) -> Unit)? = null
        var onLongClick: ((View) -> Unit)? = null
    }
}
