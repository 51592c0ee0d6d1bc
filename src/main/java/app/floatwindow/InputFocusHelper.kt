/*
 * Switches an EasyFloat window between focusable and non-focusable so that an EditText inside it
 * can receive typing, then asks for the soft keyboard. The window is looked up by tag in
 * FloatWindowRegistry, and its layout flags are changed and reapplied through updateViewLayout.
 */
package app.floatwindow

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.floatview.FloatWindowRegistry

/**
 * EasyFloat 浮窗输入框焦点处理工具
 */
object InputFocusHelper {

    /**
     * 绑定输入框，自动处理焦点切换
     * @param editText 输入框控件
     * @param floatTag 浮窗标识
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindEditText(editText: EditText, floatTag: String?) {
        editText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                enableFloatInput(editText, floatTag)
            }
            // Returning false leaves the touch to the EditText's own handling, such as placing the
            // cursor.
            false
        }
    }

    /**
     * 启用浮窗输入：允许焦点 → 延迟弹出软键盘
     */
    @JvmStatic
    fun enableFloatInput(editText: EditText, floatTag: String?) {
        val view = FloatWindowRegistry.getHelper(floatTag)
        view?.let {
            // Assigning only FLAG_NOT_TOUCH_MODAL drops FLAG_NOT_FOCUSABLE and every other flag,
            // which lets the window take focus.
            it.getParams().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            it.getWindowManager().updateViewLayout(it.getFloatView(), it.getParams())
        }
        // The keyboard request runs 100 ms later on the main thread, after the layout update has
        // been issued.
        Handler(Looper.getMainLooper()).postDelayed({
            showSoftKeyboard(editText)
        }, 100)
    }

    /**
     * 禁用浮窗输入：恢复不可获焦
     */
    @JvmStatic
    fun disableFloatInput(floatTag: String?): Unit? {
        val view = FloatWindowRegistry.getHelper(floatTag)
        // Returns null when no window matches the tag.
        return view?.let {
            it.getParams().flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            it.getWindowManager().updateViewLayout(it.getFloatView(), it.getParams())
        }
    }

    /**
     * 显示软键盘
     */
    private fun showSoftKeyboard(editText: EditText) {
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager?
        imm?.showSoftInput(editText, 0)
    }
}
