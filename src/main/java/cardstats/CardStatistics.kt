package cardstats

import com.baidu.homework.common.statistics.StatisticsBase
import selvifen.base.SelviFenParams

/**
 * The question card's statistics: shown, displayed, closed, folded or unfolded, answered. Each
 * event carries the lesson; recordShow also the signal's message id.
 */
class CardStatistics {
    companion object {
        const val SHOW = "LIVE_QUESTION_CARD_SHOW"
        const val DISPLAY = "LIVE_QUESTION_CARD_DISPLAY"
        const val CLOSE = "LIVE_QUESTION_CARD_CLOSE"
        const val EXPAND = "LIVE_QUESTION_CARD_EXPAND"
        const val ANSWER = "LIVE_QUESTION_CARD_ANSWER"

        @JvmStatic
        fun recordShow(params: SelviFenParams?, msgId: Int) = log(SHOW, params, "msgId", msgId.toString())

        @JvmStatic
        fun recordDisplay(params: SelviFenParams?) = log(DISPLAY, params)

        @JvmStatic
        fun recordClose(params: SelviFenParams?) = log(CLOSE, params)

        @JvmStatic
        fun recordExpandState(params: SelviFenParams?, expanded: Boolean) =
            log(EXPAND, params, "expand", if (expanded) "1" else "0")

        /** The same event as recordExpandState, as the live card names it. */
        @JvmStatic
        fun logToggle(params: SelviFenParams?, expanded: Boolean) = recordExpandState(params, expanded)

        @JvmStatic
        fun recordAnswer(params: SelviFenParams?) = log(ANSWER, params)

        private fun log(event: String, params: SelviFenParams?, vararg extra: String) {
            val values = mutableListOf(
                "courseID", (params?.mCourseId ?: 0L).toString(),
                "lessonID", (params?.mLessonId ?: 0L).toString()
            )
            values.addAll(extra)
            StatisticsBase.onNlogStatEvent(event, *values.toTypedArray())
        }
    }
}
