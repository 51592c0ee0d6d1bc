/*
 * Wraps an MDialog built from the dialog_confirm layout and shows it centered at a fixed width of
 * 273 dp with wrapped height. The constructor builds and sizes the dialog, then wires the close
 * icon and the left and right buttons. Callers show it through showWithListener, which stores the
 * listener that the left and right buttons report to. Every click dismisses the dialog first.
 */
package app.dialog2

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.stat.StatLogger
import app.stats.AppEvents
import com.baidu.homework.common.ui.util.ScreenUtil
import com.syronix.dialogs.MDialog
import com.baidu.homework.R

class ConfirmDialog(activity: Activity) {
    private var dialog: MDialog
        private set
    private var listener: DialogClickListener? = null

    init {
        val contentView: View = View.inflate(activity, R.layout.dialog_confirm, null)
        dialog = MDialog.Builder(activity)
                .customView(contentView, false)
                .theme(R.style.confirm_dialog)
                .autoDismiss(true)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build()

        // The window or its attributes can be null, and then sizing is skipped. The attributes are
        // assigned back so the new gravity and size take effect.
        val window: Window? = dialog.window
        val params: WindowManager.LayoutParams? = window?.attributes
        if (params != null) {
            params.gravity = Gravity.CENTER
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = ScreenUtil.dp2px(273f)
            dialog.window?.attributes = params
        }

        // This runs after build(), so it is the last cancelable setting applied to the dialog.
        dialog.setCancelable(true)
        bindViews(contentView)
    }

    private fun bindViews(contentView: View) {
        val ivClose: ImageView = contentView.findViewById(R.id.iv_close)
        val tvLeft: TextView = contentView.findViewById(R.id.tv_left)
        val tvRight: TextView = contentView.findViewById(R.id.tv_right)
        ivClose.setOnClickListener {
            onCloseClick(it)
        }
        tvLeft.setOnClickListener {
            onLeftClick(it)
        }
        tvRight.setOnClickListener {
            onRightClick(it)
        }
    }

    /**
     * Closing only dismisses the dialog and logs a stat event; the listener is not called.
     */
    private fun onCloseClick(it: View) {
        dismiss()
        StatLogger.onEvent(AppEvents.ykN408Event2Click.category, "YK_N408")
    }

    private fun onRightClick(view: View) {
        dismiss()
        listener?.rightClick()
    }

    private fun onLeftClick(view: View) {
        dismiss()
        listener?.leftClick()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun showWithListener(listener: DialogClickListener) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }

        // This replaces any earlier listener, so only the one from the latest show receives
        // clicks.
        this.listener = listener
        dialog.show()
    }

    interface DialogClickListener {
        fun leftClick()
        fun rightClick()
    }
}
