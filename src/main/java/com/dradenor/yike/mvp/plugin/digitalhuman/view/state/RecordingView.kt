package com.dradenor.yike.mvp.plugin.digitalhuman.view.state

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dradenor.yike.mvp.R

/** The band while the student speaks: a hint and the send button. */
open class RecordingView(context: Context) : LinearLayout(context) {
    protected val hintView = TextView(context)
    private val sendButton = TextView(context)
    private var onSendClick: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setBackgroundColor(0xCC2E7D32.toInt())
        hintView.setText(R.string.dh_interact_recording)
        hintView.setTextColor(0xFFFFFFFF.toInt())
        sendButton.setText(R.string.dh_interact_send)
        sendButton.setTextColor(0xFF2E7D32.toInt())
        sendButton.setBackgroundColor(0xFFFFFFFF.toInt())
        sendButton.setPadding(32, 12, 32, 12)
        sendButton.setOnClickListener { onSendClick?.invoke() }
        addView(hintView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { rightMargin = 32 })
        addView(sendButton)
        visibility = GONE
    }

    fun setOnSendClick(callback: () -> Unit) {
        onSendClick = callback
    }
}
