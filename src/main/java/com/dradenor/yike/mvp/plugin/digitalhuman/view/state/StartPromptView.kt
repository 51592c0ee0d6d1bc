package com.dradenor.yike.mvp.plugin.digitalhuman.view.state

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.dradenor.yike.mvp.R

/** The "start speaking" prompt of a round: fades in ([appear]), then tells [setOnAppearEnd]'s callback. */
class StartPromptView(context: Context) : TextView(context) {
    private var onAppearEnd: (() -> Unit)? = null

    init {
        gravity = Gravity.CENTER
        setText(R.string.dh_interact_prompt)
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundColor(0xCC1E88E5.toInt())
        visibility = GONE
    }

    fun setOnAppearEnd(callback: () -> Unit) {
        onAppearEnd = callback
    }

    /** Shows the prompt fading in; the callback runs when it has appeared. */
    fun appear() {
        visibility = VISIBLE
        alpha = 0f
        animate().alpha(1f).setDuration(APPEAR_MS).withEndAction { onAppearEnd?.invoke() }.start()
    }

    private companion object {
        const val APPEAR_MS = 400L
    }
}
