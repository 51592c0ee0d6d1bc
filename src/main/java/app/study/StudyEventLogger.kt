/*
 * Records study events: each point goes to StatisticsBase, and in QA or debug builds also to a
 * local logger as a name plus key-value pairs.
 */
package app.study

import logging.LogEventBuilder
import android.text.TextUtils
import app.config2.LiveCommonHelper
import logging.Logger2
import com.baidu.homework.common.statistics.StatisticsBase

object StudyEventLogger {
    val logger = Logger2("StudyEvent", true)

    private fun sendStudyEvent(event: String?, vararg inputParam: String) {
        val builder: LogEventBuilder = LogEventBuilder()
        builder.put("name", event)
        // inputParam is read as key, value pairs; an odd last key is dropped, so ("a","1","b")
        // puts only a=1.
        var i = 0
        while (i < inputParam.size) {
            if (i + 1 < inputParam.size) {
                builder.put(inputParam[i], inputParam[i + 1])
            }
            i += 2
        }
        logger.e("StudyEvent", builder.build())
    }

    fun logPoint(point: String?, vararg inputParam: String) {
        // Null or empty points are neither logged nor reported.
        if (TextUtils.isEmpty(point)) {
            return
        }
        if (LiveCommonHelper.isQaOrDebug2()) {
            sendStudyEvent(point, *inputParam)
        }
        StatisticsBase.onNlogStatEvent(point, *inputParam)
    }
}
