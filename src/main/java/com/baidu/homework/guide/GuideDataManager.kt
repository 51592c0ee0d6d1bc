/*
 * Keeps the guide state in an MMKV store from InterProcessKvStore: the last request time as a long
 * and the guide config as JSON under its own key. hasGuideCache only checks that the JSON string
 * is non-empty. loadGuideConfig parses it and returns null on an exception.
 */
package com.baidu.homework.guide

import com.baidu.homework.bean.OCRGuideInfo.ActivateGuideConfig
import com.baidu.homework.common.utils.TextUtil
import com.tencent.mmkv.MMKV
import com.dradenor.gson.GsonUtils
import coroutine.AppScopes
import kotlinx.coroutines.launch
import app.kvstore.InterProcessKvStore

object GuideDataManager {
    /** The manager itself, for Java callers. */
    @JvmField
    val instance: GuideDataManager = this

    /**
     * Both keys live in this one store; the request time defaults to 0 when it was never saved.
     */
    private val mmkv: MMKV = InterProcessKvStore.getDefaultStore()

    /**
     * 保存请求时间
     */
    fun saveRequestTime(requestTime: Long) {
        try {
            mmkv.putLong("mmkv_key_request_time", requestTime)
        } catch (e: Exception) {
            return
        }
    }

    /**
     * 获取请求时间
     */
    fun getRequestTime(): Long {
        return mmkv.getLong("mmkv_key_request_time", 0L)
    }

    /**
     * 缓存引导数据
     */
    fun updateGuideInfo(guideConfig: ActivateGuideConfig) {
        try {
            val coroutineScope = AppScopes.getIoScope()
            // The write runs later on the IO scope, so a loadGuideConfig made right after this may
            // still see the old JSON. The catch only covers the launch, not the write.
            coroutineScope.launch {
                val json = GsonUtils.toJson(guideConfig)
                mmkv.putString("mmkv_key_guide_info", json)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    /**
     * 获取引导数据
     */
    fun loadGuideConfig(): ActivateGuideConfig? {
        return try {
            GsonUtils.fromJsonSafe(
                mmkv.getString("mmkv_key_guide_info", ""),
                ActivateGuideConfig::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 判断有没有缓存，用于首次调用
     */
    fun hasGuideCache(): Boolean {
        // A stored string that no longer parses still counts as a cache here, even though
        // loadGuideConfig would return null for it.
        return !TextUtil.isEmpty(mmkv.getString("mmkv_key_guide_info", ""))
    }
}
