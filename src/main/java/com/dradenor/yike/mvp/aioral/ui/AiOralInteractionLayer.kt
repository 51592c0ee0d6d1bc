package com.dradenor.yike.mvp.aioral.ui

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.dradenor.yike.mvp.R

/**
 * What the oral page shows over the courseware: the subtitle bubble (question reading and prompts),
 * the feedback subtitle, a status line (preparing, recording) and one action button (start, done,
 * retry) whose text and action each stage sets.
 */
class AiOralInteractionLayer(context: Context) : FrameLayout(context) {
    val subtitleView = bubble(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0xE61E88E5.toInt())
    val feedbackView = bubble(Gravity.CENTER, 0xE62E7D32.toInt())
    val statusView = bubble(Gravity.BOTTOM or Gravity.START, 0xCC455A64.toInt())
    val actionButton = bubble(Gravity.BOTTOM or Gravity.END, 0xFFF57C00.toInt())
    private val feedbackText = StringBuilder()

    /** Shows the subtitle bubble with [text]. */
    fun showSubtitle(text: String) {
        subtitleView.text = text
        subtitleView.visibility = VISIBLE
    }

    fun hideSubtitleBubble() {
        subtitleView.visibility = GONE
    }

    /** Adds [content] to the feedback subtitle. */
    fun showFeedback(content: AiOralFeedbackContent) {
        feedbackText.append(content.text)
        feedbackView.text = feedbackText
        feedbackView.visibility = VISIBLE
    }

    fun resetFeedbackSubtitle() {
        feedbackText.setLength(0)
        feedbackView.text = ""
        feedbackView.visibility = GONE
    }

    fun showRecordingPreparing() {
        showStatus(R.string.ai_oral_recording_preparing)
    }

    fun showStatus(text: Int) {
        statusView.setText(text)
        statusView.visibility = VISIBLE
    }

    fun hideStatus() {
        statusView.visibility = GONE
    }

    /** Shows the action button; it hides itself before running [onClick]. */
    fun showAction(text: Int, onClick: () -> Unit) {
        actionButton.setText(text)
        actionButton.visibility = VISIBLE
        actionButton.setOnClickListener {
            actionButton.visibility = GONE
            actionButton.setOnClickListener(null)
            onClick()
        }
    }

    private fun bubble(gravity: Int, color: Int): TextView = TextView(context).apply {
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundColor(color)
        setPadding(24, 12, 24, 12)
        visibility = GONE
        this@AiOralInteractionLayer.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity))
    }
}
