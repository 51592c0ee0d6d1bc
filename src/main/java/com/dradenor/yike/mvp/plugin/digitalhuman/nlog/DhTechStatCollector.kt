package com.dradenor.yike.mvp.plugin.digitalhuman.nlog

import android.os.SystemClock
import network.ChatDanmuPlugin
import app.stat.StatReporter

/**
 * GVH_DH_001 聚合器：收集 init/ready 时间、结果与错误码，flush() 时只发送一次。
 *
 * sdk_error / user_exit 写入后不再被 ready 覆盖。
 */
class DhTechStatCollector(private val interactType: Int) {

    /**
     * 0 means not marked yet. elapsedRealtime is monotonic, so readyCost is not affected by
     * changes to the wall clock.
     */
    private var initAt: Long = 0
    private var readyAt: Long = 0
    private var result: String = DhTechStat.RESULT_NOT_READY
    private var errorCode: Int = 0
    private var flushed: Boolean = false

    /** 标记起点 —— 用于算 readyCost */
    fun markInit() {
        // Only the first call counts, so a repeated init cannot shorten readyCost.
        if (initAt != 0L) return
        initAt = SystemClock.elapsedRealtime()
    }

    /** 标记 ready 已收到 —— 仅在没有任何终态 result 已写入时落 ready */
    fun markReady() {
        // A repeated ready keeps the first timestamp but sets the result again.
        if (flushed || result == DhTechStat.RESULT_SDK_ERROR || result == DhTechStat.RESULT_USER_EXIT) return
        if (readyAt == 0L) readyAt = SystemClock.elapsedRealtime()
        result = DhTechStat.RESULT_READY
    }

    /** 标记 SDK 错误 — 覆盖 ready 状态 */
    fun markSdkError(code: Int) {
        if (flushed || result == DhTechStat.RESULT_SDK_ERROR || result == DhTechStat.RESULT_USER_EXIT) return
        result = DhTechStat.RESULT_SDK_ERROR
        errorCode = code
    }

    /** 标记用户主动退出 — 仅当 SDK error 未发生 */
    fun markUserExit() {
        // User exit replaces ready, and a later ready is ignored. An earlier SDK error stays.
        if (flushed || result == DhTechStat.RESULT_SDK_ERROR) return
        result = DhTechStat.RESULT_USER_EXIT
    }

    /** 真正发打点 — 全程不再修改字段，幂等由 flushed 守住 */
    fun flush() {
        // Nothing is sent without markInit. After the first send, later calls do nothing.
        if (flushed || initAt == 0L) return
        flushed = true
        StatReporter.track(
            DhTechStat.GVH_DH_001,
            DhTechStat.PARAM_INTERACT_TYPE, interactType.toString(),
            DhTechStat.PARAM_RESULT, result,
            DhTechStat.PARAM_READY_COST, readyCost().toString(),
            DhTechStat.PARAM_ERROR_CODE, errorCode.toString(),
            DhTechStat.PARAM_NET_TYPE, normalizeNetType(ChatDanmuPlugin.getNetworkType())
        )
    }

    private fun isTerminalResult(): Boolean =
        flushed || result == DhTechStat.RESULT_SDK_ERROR || result == DhTechStat.RESULT_USER_EXIT

    /**
     * Example: init at 1000 ms and ready at 1850 ms gives 850. Without a ready it is 0.
     */
    private fun readyCost(): Long = if (initAt > 0 && readyAt > 0) readyAt - initAt else 0

    /**
     * 把网络类型（"WIFI" / "2G" / "3G" / "4G" / "5G" / "无网络"）
     * 归一为 "wifi" / "2g" / "3g" / "4g" / "5g" / "none"，其余为 "unknown"。
     */
    private fun normalizeNetType(netTypeStr: String): String = when (netTypeStr) {
        "WIFI" -> "wifi"
        "2G" -> "2g"
        "3G" -> "3g"
        "4G" -> "4g"
        "5G" -> "5g"
        "无网络" -> "none"
        else -> "unknown"
    }
}
