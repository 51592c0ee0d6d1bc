/*
 * Declares the interaction stat events for the digital human as StatEvent constants, each with a
 * display name and event code, all reported under StatReporter.mvpModuleName. Only KHK_008
 * documents a parameter, keyed by PARAM_TYPE and set to one of the two TYPE values.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.nlog

import app.stat.StatEvent
import app.stat.StatReporter

/**
 * 数字人互动打点。
 */
object DhInteractStat {

    // type：参数选取说明（1：前台切换至后台，2：后台切换至前台）
    const val PARAM_TYPE = "type"
    /**
     * String values for the PARAM_TYPE parameter of KHK_008, one per direction of the app's
     * foreground/background switch.
     */
    const val TYPE_FOREGROUND_TO_BACKGROUND = "1"
    const val TYPE_BACKGROUND_TO_FOREGROUND = "2"

    /** KHK_001 实时数字人发送小红花 */
    val KHK_001 = StatEvent("实时数字人发送小红花", "KHK_001", StatReporter.mvpModuleName)

    /** KHK_002 实时交互-单轮 */
    val KHK_002 = StatEvent("实时交互-单轮", "KHK_002", StatReporter.mvpModuleName)

    /** KHK_003 实时交互-多轮 */
    val KHK_003 = StatEvent("实时交互-多轮", "KHK_003", StatReporter.mvpModuleName)

    /** KHK_004 AI选择交互 */
    val KHK_004 = StatEvent("AI选择交互", "KHK_004", StatReporter.mvpModuleName)

    /** KHK_005 学生提交录音-手动提交 */
    val KHK_005 = StatEvent("学生提交录音-手动提交", "KHK_005", StatReporter.mvpModuleName)

    /** KHK_007 学生提交录音-系统提交 */
    val KHK_007 = StatEvent("学生提交录音-系统提交", "KHK_007", StatReporter.mvpModuleName)

    /**
     * KHK_008 前后台切换
     * 参数：type：参数选取说明（1：前台切换至后台，2：后台切换至前台）
     */
    val KHK_008 = StatEvent("前后台切换", "KHK_008", StatReporter.mvpModuleName)
}
