/*
 * Holds key names and small helpers that give a file-safe process name, the text after the last
 * colon, and the start of today in epoch milliseconds.
 */
package com.dradenor.nlog.line

import com.baidu.homework.common.utils.ProcessUtils
import com.dradenor.nlog.core.NLog

import java.util.Calendar
import java.util.Date

object LinePreference {
    const val LAST_UNUSED_LINE_NUM = "LAST_UNUSED_LINE_NUM"

    const val CURRENT_DAY_TIME = "CURRENT_DAY_TIME"

    fun safeProcessName() : String{
        // For example, the process name a.b:c becomes a_b_c.
        return ProcessUtils.getCurrentProcessName(NLog.context).replace("/", "_").replace(".", "_").replace(":", "_")
    }

    fun extractPartAfterLastColon(input: String): String {
        val lastColonIndex = input.lastIndexOf(':')

        // Without a colon the input comes back unchanged, and a trailing colon yields an empty
        // string.
        if (lastColonIndex == -1) {
            return input
        } else {
            return input.substring(lastColonIndex + 1)
        }
    }
    
    // Start of the current day in milliseconds
    fun generateLogDayTime() : Long {
        val currentDate: Date = Date()
        val cal = Calendar.getInstance()
        cal.time=currentDate
        // The calendar uses the default time zone, so this is local midnight.
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis
    }
}
