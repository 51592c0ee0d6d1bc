package com.syronix.yike.book.webfloat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.floatview.FloatWindowRegistry
import com.lzf.easyfloat.data.FloatConfig
import com.lzf.easyfloat.enums.ShowPattern
import enums.AlignType
import enums.LogScope

/**
 * The app's float windows by tag: builds one from a layout and puts it over the screen (a
 * system overlay window), finds, shows, hides and closes them. Windows are kept in
 * [FloatWindowRegistry].
 */
object FloatHelper {

    fun create(context: Context): Builder = Builder(context.applicationContext ?: context)

    /** The window's root view, or null when no window has that tag. */
    fun findView(tag: String): View? = FloatWindowRegistry.getHelper(tag)?.getFloatView()

    fun show(tag: String) = FloatWindowRegistry.setVisible(true, tag)

    /** Hides the window; it stays, and [show] brings it back. */
    fun remove(tag: String) = FloatWindowRegistry.setVisible(false, tag)

    /** Takes the window off the screen and forgets it. */
    fun close(tag: String) = FloatWindowRegistry.dismiss(tag, false)

    /** Closes every window. */
    fun close() {
        for (tag in FloatWindowRegistry.getWindowMap().keys.toList()) {
            close(tag)
        }
    }

    /** What a window reports: created (or not), touched, long-pressed. */
    class Listeners {
        var onStateChange: ((Boolean, String, View?) -> Unit)? = null
            private set
        var onTouch: ((View, MotionEvent) -> Unit)? = null
            private set
        var onLongClick: ((View) -> Unit)? = null
            private set

        fun setOnStateChange(action: (Boolean, String, View?) -> Unit) {
            onStateChange = action
        }

        fun setOnTouch(action: (View, MotionEvent) -> Unit) {
            onTouch = action
        }

        fun setOnLongClick(action: (View) -> Unit) {
            onLongClick = action
        }
    }

    class Builder(private val context: Context) {
        private var tag = "default"
        private var scope = LogScope.CURRENT_ACTIVITY
        private var draggable = true
        private var align = AlignType.DEFAULT
        private var x = 0
        private var y = 0
        private var layoutId = 0
        private var onLayout: ((View) -> Unit)? = null
        private val listeners = Listeners()

        fun tag(tag: String) = apply { this.tag = tag }

        /** Where the window shows: this activity only, the app in front, in the background, always. */
        fun layer(scope: LogScope) = apply { this.scope = scope }

        fun draggable(draggable: Boolean) = apply { this.draggable = draggable }

        fun align(align: AlignType) = apply { this.align = align }

        /** The window's top-left corner on the screen, in px. */
        fun position(x: Int, y: Int) = apply {
            this.x = x
            this.y = y
        }

        /** The window appears and goes without an animation. */
        fun animation(animator: Any?) = apply { }

        /** The window's content, and what to do with it once inflated. */
        fun layout(layoutId: Int, onLayout: (View) -> Unit) = apply {
            this.layoutId = layoutId
            this.onLayout = onLayout
        }

        fun configure(block: Listeners.() -> Unit) = apply { listeners.block() }

        @SuppressLint("ClickableViewAccessibility")
        fun show() {
            if (FloatWindowRegistry.getHelper(tag) != null) {
                listeners.onStateChange?.invoke(false, "tag $tag exists", null)
                return
            }
            var view: View? = null
            try {
                val floatView = LayoutInflater.from(context).inflate(layoutId, null)
                view = floatView
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val params = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT
                )
                params.gravity = Gravity.TOP or Gravity.START
                params.x = x
                params.y = y
                onLayout?.invoke(floatView)
                bindTouch(floatView, windowManager, params)
                windowManager.addView(floatView, params)
                val config = FloatConfig(dragEnable = draggable, showPattern = ShowPattern.valueOf(scope.name))
                FloatWindowRegistry.register(tag, FloatWindowRegistry.FloatWindow(config, params, windowManager, floatView))
                listeners.onStateChange?.invoke(true, "", floatView)
            } catch (e: Exception) {
                listeners.onStateChange?.invoke(false, e.message ?: "create failed", view)
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun bindTouch(view: View, windowManager: WindowManager, params: WindowManager.LayoutParams) {
            var downX = 0f
            var downY = 0f
            var startX = 0
            var startY = 0
            view.setOnTouchListener { v, event ->
                listeners.onTouch?.invoke(v, event)
                if (!draggable) {
                    return@setOnTouchListener false
                }
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                        startX = params.x
                        startY = params.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        params.x = startX + (event.rawX - downX).toInt()
                        params.y = startY + (event.rawY - downY).toInt()
                        if (v.parent != null) {
                            windowManager.updateViewLayout(v, params)
                        }
                    }
                }
                false
            }
            view.setOnLongClickListener { v ->
                listeners.onLongClick?.invoke(v)
                false
            }
        }
    }
}
