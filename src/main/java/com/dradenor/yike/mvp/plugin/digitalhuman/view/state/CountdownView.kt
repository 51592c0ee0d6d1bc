package com.dradenor.yike.mvp.plugin.digitalhuman.view.state

import android.content.Context
import com.dradenor.yike.mvp.R

/** The recording band of the last seconds: the seconds left before the answer goes by itself, and the send button. */
class CountdownView(context: Context) : RecordingView(context) {
    init {
        setBackgroundColor(0xCCEF6C00.toInt())
    }

    fun setSeconds(seconds: Int) {
        hintView.text = context.getString(R.string.dh_interact_countdown, seconds)
    }
}
