/*
 * Holds the GVH_DH_001 render-ready event with its parameter keys and result codes, which
 * DhTechStatCollector.flush() sends as key/value pairs.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.nlog

import app.stat.StatEvent
import app.stat.StatReporter

/**
 * 数字人技术打点。
 */
object DhTechStat {

    const val PARAM_INTERACT_TYPE = "interactType"
    // result：参数选取说明（0：ready，1：未ready，2：SDK回调错误，3：用户退出页面）
    const val PARAM_RESULT = "result"
    // netType：参数选取说明（wifi / 2g / 3g / 4g / 5g / none / unknown）
    const val PARAM_NET_TYPE = "netType"
    /**
     * readyCost is the difference of two elapsedRealtime readings, in milliseconds, and is 0
     * unless both init and ready were marked.
     */
    const val PARAM_READY_COST = "readyCost"
    const val PARAM_ERROR_CODE = "errorCode"

    /**
     * The collector starts at NOT_READY, and a later READY never replaces SDK_ERROR or USER_EXIT.
     */
    const val RESULT_READY = "0"
    const val RESULT_NOT_READY = "1"
    const val RESULT_SDK_ERROR = "2"
    const val RESULT_USER_EXIT = "3"

    /** GVH_DH_001 实时数字人渲染ready */
    val GVH_DH_001 = StatEvent("实时数字人渲染ready", "GVH_DH_001", StatReporter.mvpModuleName)
}
