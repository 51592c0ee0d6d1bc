package app.floatview

import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.data.FloatConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's float windows by tag: each one's view, window parameters, the window manager that
 * holds it and its settings. Hiding keeps a window; dismissing removes it from the screen and from
 * the registry.
 */
object FloatWindowRegistry {

    class FloatWindow(
        private val config: FloatConfig,
        private val params: WindowManager.LayoutParams,
        private val windowManager: WindowManager,
        private val floatView: View,
    ) {
        fun getConfig(): FloatConfig = config

        fun getParams(): WindowManager.LayoutParams = params

        fun getWindowManager(): WindowManager = windowManager

        fun getFloatView(): View = floatView
    }

    private val windowMap = ConcurrentHashMap<String, FloatWindow>()

    @JvmStatic
    fun getWindowMap(): Map<String, FloatWindow> = windowMap

    @JvmStatic
    fun getHelper(tag: String?): FloatWindow? = tag?.let { windowMap[it] }

    /** Keeps a window that was just put on screen under its tag. */
    @JvmStatic
    fun register(tag: String, window: FloatWindow) {
        windowMap[tag] = window
    }

    @JvmStatic
    fun setVisible(isShow: Boolean, tag: String) {
        val window = windowMap[tag] ?: return
        window.getFloatView().visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /** Removes the window of tag; force removes it at once, without waiting for a layout pass. */
    @JvmStatic
    fun dismiss(tag: String, force: Boolean) {
        val window = windowMap.remove(tag) ?: return
        val view = window.getFloatView()
        if (view.parent == null) return
        if (force) {
            window.getWindowManager().removeViewImmediate(view)
        } else {
            window.getWindowManager().removeView(view)
        }
    }
}
