/*
 * Turns touch events on a view into horizontal seek drags and single or double taps, reported
 * through GestureCallback. ACTION_DOWN records the start point. ACTION_MOVE classifies each step
 * against the touch slop; horizontal steps add to a scaled offset, firing onStartDrag once and
 * then change. ACTION_UP or ACTION_CANCEL either commits seekTo or counts a tap and posts a 230 ms
 * main-thread task. That task, in the companion, reads lastClickTime and clickCount to pick single
 * or double click.
 */
package com.baidu.homework.livecommon.player

import logging.Logger2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.baidu.homework.livecommon.util.ScreenUtils
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * Seek手势监听
 */
class SeekGestureListener(
    private val activity: Activity,
    private val callback: GestureCallback?
) : View.OnTouchListener {

    companion object {
        private val gestureLogger = Logger2(
            "zbkGestureTouchListener", true
        )

        // 延迟结束后按累计的点击次数分发单击/双击
        private fun handleDelayedClick(listener: SeekGestureListener, clickTime: Long) {
            try {
                if (listener.activity.isFinishing) {
                    return
                }
                // Runs only if no later tap has replaced this task. A count of 1 gives
                // onClick(true) and 2 gives onClick(false); three or more taps dispatch nothing
                // but still reset the count.
                if (clickTime == listener.lastClickTime) {
                    when (listener.clickCount.get()) {
                        1 -> {
                            listener.callback?.onClick(true)
                        }

                        2 -> {
                            listener.callback?.onClick(false)
                        }
                    }
                    listener.clickCount.set(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var lastClickTime = 0L // 记录最后一次点击的时间戳
    private var touchDown = false
    private var dragDirection = 0// 1:左右  2:上下
    private var dragStarted = false
    private var pendingClickTask: Runnable? = null // 待执行的延迟点击任务
    /**
     * Running horizontal drag in scaled units, cleared on each ACTION_DOWN.
     */
    private var seekOffset = 0
    private val logger = Logger2("playVideo", true)
    private var isSingleTapCandidate = true // 是否是可能的点击手势 【初始为 true⚠️ 关键标志：表示当前手势可能是点击】
    /**
     * Counts taps in the current 230 ms window; only the delayed handler clears it.
     */
    private val clickCount = AtomicInteger(0) // 原子变量记录点击次数
    private var handler: Handler? = Handler(Looper.getMainLooper())
    private val screenWidth = ScreenUtils.getScreenWidth()
    private val screenHeight = ScreenUtils.getScreenHeight()
    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop

    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        // Returning false leaves ACTION_DOWN unconsumed, so the view gets no further events of
        // that gesture.
        if (callback == null) return false

        val touchSlop = touchSlop.toFloat()
        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                logger.i("", "view是哪个：" + v.id)
                downX = x
                downY = y
                lastX = x
                lastY = y
                dragDirection = 0
                seekOffset = 0
                touchDown = true
            }

            MotionEvent.ACTION_MOVE -> {
                // Diffs are from the last accepted point; a sub-slop step returns early without
                // moving lastX or lastY, so slow movement accumulates until it passes the slop.
                val diffX = x - lastX
                val diffY = y - lastY
                val ax = abs(diffX)
                val ay = abs(diffY)

                when {
                    // 如果水平和垂直方向都超过 slop
                    ax > touchSlop && ay > touchSlop -> {
                        // Equal deltas count as horizontal; a delta exactly equal to the slop
                        // falls to the else branch.
                        dragDirection = if (ax < ay) 2 else 1
                    }
                    // 如果水平方向不超过 slop，但垂直方向超过
                    ax < touchSlop && ay > touchSlop -> {
                        dragDirection = 2
                    }
                    // 如果垂直方向不超过 slop，但水平方向超过
                    ax > touchSlop && ay < touchSlop -> {
                        dragDirection = 1
                    }
                    else -> return true
                }

                // Direction is set again on every accepted step, so a vertical step is skipped for
                // seeking while a later horizontal one resumes it.
                if (dragDirection == 1) {
                    // Scales one screen width to 600 units: a 180 px step on a 1080 px screen adds
                    // 100; each step is truncated toward zero.
                    seekOffset += (diffX * 600 / screenWidth).toInt()
                    if (!dragStarted) {
                        callback.onStartDrag()
                        dragStarted = true
                    }
                    callback.change(seekOffset)
                }

                lastX = x
                lastY = y
            }

            android.view.MotionEvent.ACTION_UP,
            android.view.MotionEvent.ACTION_CANCEL -> {
                touchDown = false

                // 判断是否为单击手势
                val isSingleTap =
                    abs(x - downX) <= touchSlop && abs(y - downY) <= touchSlop
                if (!isSingleTap) {
                    isSingleTapCandidate =
                        false // 如果移动超过阈值，将 isSingleTapCandidate 设为 false
                    if (dragStarted) {
                        callback.seekTo(seekOffset)
                    }
                }
                // The flag is reset after every up, so here it equals isSingleTap for this
                // gesture.
                if (isSingleTapCandidate) {
                    val currentTime = System.currentTimeMillis()
                    // 更新点击时间戳
                    lastClickTime = currentTime
                    clickCount.incrementAndGet() // 使用原子操作增加点击次数

                    // 取消之前的延迟任务
                    pendingClickTask?.let { handler?.removeCallbacks(it) }

                    // 创建新的延迟点击任务
                    val task = Runnable { handleDelayedClick(this, currentTime) }
                    pendingClickTask = task

                    // 230毫秒后执行
                    handler?.removeCallbacks(task) // 取消任何现有的任务
                    handler?.postDelayed(task, 230)
                }

                // Sent on every up or cancel, whether tap or drag.
                callback.onEndOperation()
                // 重置变量
                downX = 0f
                downY = 0f
                lastX = 0f
                lastY = 0f
                dragStarted = false
                isSingleTapCandidate = true // 重置标志
            }
        }
        return true
    }


    /**
     * change receives the running offset during a drag and seekTo the final one; this class
     * ignores seekTo's result.
     */
    interface GestureCallback {

        fun onStartDrag()

        fun change(diffTime: Int)

        fun seekTo(diffTime: Int): Boolean

        fun onEndOperation()

        fun onClick(isSingle: Boolean)
    }
}
