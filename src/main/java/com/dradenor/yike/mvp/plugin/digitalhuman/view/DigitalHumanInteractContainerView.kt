package com.dradenor.yike.mvp.plugin.digitalhuman.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dradenor.yike.mvp.R
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhInteractState
import com.dradenor.yike.mvp.plugin.digitalhuman.view.state.CountdownView
import com.dradenor.yike.mvp.plugin.digitalhuman.view.state.RecordingView
import com.dradenor.yike.mvp.plugin.digitalhuman.view.state.StartPromptView

/**
 * The bottom band of the digital-human interaction. It holds one view a stage (prompt, recording,
 * countdown, submitting, result) as direct children and shows the one of [showState]'s state;
 * states without a view of their own (IDLE among them) hide the band.
 */
class DigitalHumanInteractContainerView(context: Context) : FrameLayout(context) {
    var currentState: DhInteractState = DhInteractState.IDLE
        private set

    private val promptView = StartPromptView(context)
    private val recordingView = RecordingView(context)
    private val countdownView = CountdownView(context)
    private val submittingView = label(R.string.dh_interact_submitting)
    private val resultView = label(R.string.dh_interact_result)

    init {
        listOf(promptView, recordingView, countdownView, submittingView, resultView).forEach {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        visibility = GONE
    }

    fun showState(state: DhInteractState) {
        currentState = state
        val shown: View? = when (state) {
            DhInteractState.IDLE_RECORDING_PROMPT -> promptView
            DhInteractState.RECORDING -> recordingView
            DhInteractState.RECORDING_COUNTDOWN_10S -> countdownView
            DhInteractState.RECORDING_ENDED, DhInteractState.WAITING_RESULT -> submittingView
            DhInteractState.RESULT_DISPATCH -> resultView
            else -> null
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child === shown) VISIBLE else GONE
        }
        visibility = if (shown == null) GONE else VISIBLE
        if (shown === promptView) promptView.appear()
    }

    fun setCountdownSeconds(seconds: Int) {
        countdownView.setSeconds(seconds)
    }

    private fun label(text: Int) = TextView(context).apply {
        gravity = Gravity.CENTER
        setText(text)
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundColor(0xCC455A64.toInt())
        visibility = GONE
    }
}
