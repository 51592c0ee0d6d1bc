package app.floatwindow

import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Screen facts for the float windows: screen width, status bar height, and the window type that
 * this Android version lets an app put above other apps.
 */
object ChatDanmuPlugin {

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The status bar height of the screen that shows view, 0 when the system names none. */
    @JvmStatic
    fun getStatusBarHeight(view: View): Int {
        val resources = view.context.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** TYPE_APPLICATION_OVERLAY from Android O on, TYPE_PHONE before it. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getVersion(context: Context): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE
}
