package com.dradenor.course_ai.utils

import app.stat.StatEvent
import app.stat.StatReporter

/**
 * AI 课的统计事件。
 */
class AIEvent {
    companion object {
        private const val CATEGORY = "AI课"

        /** 进入 AI 课教室 */
        val K30_007 = StatEvent(CATEGORY, "K30_007")

        /** 退出 AI 课教室，带播放比例 */
        val K30_008 = StatEvent(CATEGORY, "K30_008")

        /** Reports the event with the lesson's ids and any extra key/value pairs. */
        fun sendSpeechEvent(event: StatEvent, courseId: Long, lessonId: Long, vararg params: String) {
            StatReporter.track(event, "courseId", courseId.toString(), "lessonId", lessonId.toString(), *params)
        }
    }
}
