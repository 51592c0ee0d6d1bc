/*
 * Routes log lines to logcat only in QA or debug builds, and always to Arc, filed as "room" in the
 * live process and "hall" in any other.
 */
package app.log2

import android.util.Log
import com.baidu.homework.base.AppInitializer
import com.baidu.homework.common.utils.ProcessUtils
import com.syronix.arc.gate.Arc

/**
 * 为了区分直播 和大厅两个进程下的log日志
 * */
object LogUtil {

    private var isLiveProcess: Boolean = false

    /**
     * This runs once, when the object is first used: for package com.x, only the process named
     * com.x:live counts as live.
     */
    init {
        var processName: String = ProcessUtils.getCurrentProcessName(AppInitializer.getApplication())
        isLiveProcess = AppInitializer.getApplication().packageName + ":live" == processName
    }

    // rust系统打印标签
    fun logOrderedRust(logStr: String) {
        writeLog("LCS-Ordered-Rust", logStr)
    }

    fun writeLog(tag: String, logStr: String) {
        if (AppInitializer.isQaOrDebug()) {
            Log.e(tag, logStr)
        }
        if (isLiveProcess) {
            Arc.writeLogWithType("room", 2, tag, logStr, "", "", "")
        } else {
            Arc.writeLogWithType("hall", 2, tag, logStr, "", "", "")
        }
    }

    fun logXiaoxin(logStr: String) {
        writeLog("Xiaoxin", logStr)
    }
}
