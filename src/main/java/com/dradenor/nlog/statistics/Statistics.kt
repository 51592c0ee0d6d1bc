package com.dradenor.nlog.statistics

import android.util.Log
import com.dradenor.nlog.core.Constants
import java.util.LinkedHashMap

/**
 * The app's event tracker: every event is stamped with the global properties and the current
 * page, and written to the log.
 */
object Statistics {
    private const val TAG = "NLogStatistics"

    private val globalProperties = LinkedHashMap<String, String?>()
    private val tfKv = LinkedHashMap<String, String?>()
    private var currentPage: String? = null

    @Synchronized
    fun setGlobalProperties(key: String?, value: String?) {
        if (key != null) globalProperties[key] = value
    }

    @Synchronized
    fun setTFKv(key: String?, value: String?) {
        if (key != null) tfKv[key] = value
    }

    fun onResume(page: Any?) {
        synchronized(this) { currentPage = page?.javaClass?.name }
    }

    fun onPause(page: Any?) {
        synchronized(this) {
            if (currentPage == page?.javaClass?.name) currentPage = null
        }
    }

    // ---- click events
    fun onNlogClkEvent(code: String?) = record(code, "clk", null, null, 1, null)
    fun onNlogClkEvent(code: String?, count: Int) = record(code, "clk", null, null, count, null)
    fun onNlogClkEvent(code: String?, label: String?) = record(code, "clk", null, null, 1, label)
    fun onNlogClkEvent(code: String?, label: String?, count: Int) = record(code, "clk", null, null, count, label)
    fun onNlogClkEvent(code: String?, hitType: Constants.HitType?, vararg ext: String?) =
        record(code, "clk", hitType, null, 1, null, *ext)
    fun onNlogClkEvent(code: String?, hitType: Constants.HitType?, count: Int, vararg ext: String?) =
        record(code, "clk", hitType, null, count, null, *ext)

    // ---- typed events
    fun onNlogEvent(code: String?, hitType: Constants.HitType?, actionType: Constants.ActionType?) =
        record(code, "evt", hitType, actionType, 1, null)
    fun onNlogEvent(code: String?, hitType: Constants.HitType?, actionType: Constants.ActionType?, count: Int) =
        record(code, "evt", hitType, actionType, count, null)
    fun onNlogEvent(code: String?, hitType: Constants.HitType?, actionType: Constants.ActionType?, label: String?) =
        record(code, "evt", hitType, actionType, 1, label)
    fun onNlogEvent(code: String?, hitType: Constants.HitType?, actionType: Constants.ActionType?, label: String?, count: Int) =
        record(code, "evt", hitType, actionType, count, label)
    fun onNlogEvent(code: String?, hitType: Constants.HitType?, actionType: Constants.ActionType?, vararg ext: String?) =
        record(code, "evt", hitType, actionType, 1, null, *ext)
    fun onNlogEvent(code: String?, hitType: Constants.HitType?, actionType: Constants.ActionType?, count: Int, vararg ext: String?) =
        record(code, "evt", hitType, actionType, count, null, *ext)
    fun onNlogEvent(code: String?, actionType: Constants.ActionType?) =
        record(code, "evt", null, actionType, 1, null)
    fun onNlogEvent(code: String?, actionType: Constants.ActionType?, count: Int) =
        record(code, "evt", null, actionType, count, null)
    fun onNlogEvent(code: String?, actionType: Constants.ActionType?, label: String?) =
        record(code, "evt", null, actionType, 1, label)
    fun onNlogEvent(code: String?, actionType: Constants.ActionType?, label: String?, count: Int) =
        record(code, "evt", null, actionType, count, label)
    fun onNlogEvent(code: String?, actionType: Constants.ActionType?, vararg ext: String?) =
        record(code, "evt", null, actionType, 1, null, *ext)
    fun onNlogEvent(code: String?, actionType: Constants.ActionType?, count: Int, vararg ext: String?) =
        record(code, "evt", null, actionType, count, null, *ext)

    // ---- events sent by web pages
    fun onNlogEventForFE(code: String?, actionType: Constants.ActionType?, vararg ext: String?) =
        record(code, "fe", null, actionType, 1, null, *ext)
    fun onNlogEventForFE(code: String?, actionType: Constants.ActionType?, count: Int, vararg ext: String?) =
        record(code, "fe", null, actionType, count, null, *ext)

    // ---- statistic events
    fun onNlogStatEvent(code: String?) = record(code, "stat", null, null, 1, null)
    fun onNlogStatEvent(code: String?, count: Int) = record(code, "stat", null, null, count, null)
    fun onNlogStatEvent(code: String?, label: String?) = record(code, "stat", null, null, 1, label)
    fun onNlogStatEvent(code: String?, label: String?, count: Int) = record(code, "stat", null, null, count, label)
    fun onNlogStatEvent(code: String?, vararg ext: String?) = record(code, "stat", null, null, 1, null, *ext)
    fun onNlogStatEvent(code: String?, count: Int, vararg ext: String?) =
        record(code, "stat", null, null, count, null, *ext)

    /** ext holds key, value pairs; an odd last key gets an empty value. */
    private fun record(
        code: String?,
        kind: String,
        hitType: Constants.HitType?,
        actionType: Constants.ActionType?,
        count: Int,
        label: String?,
        vararg ext: String?
    ) {
        val params = LinkedHashMap<String, String?>()
        synchronized(this) {
            params.putAll(globalProperties)
            currentPage?.let { params["page"] = it }
        }
        if (label != null) params["label"] = label
        var i = 0
        while (i < ext.size) {
            val key = ext[i]
            if (key != null) params[key] = if (i + 1 < ext.size) ext[i + 1] else ""
            i += 2
        }
        Log.d(TAG, "$kind:$code hit=$hitType action=$actionType count=$count $params")
    }
}
