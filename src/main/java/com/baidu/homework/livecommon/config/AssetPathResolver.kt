package com.baidu.homework.livecommon.config

import app.config2.LiveCommonHelper
import com.dradenor.yike.mvp.util.DeviceChecker

/**
 * The phone's DeviceRecommendType (as feTypeVal): NOT_RECOMMEND below the memory and core
 * minimums of DeviceChecker, RECOMMEND otherwise. Worked out once.
 */
object AssetPathResolver {
    @Volatile
    private var cached: Int? = null

    @JvmStatic
    fun getDeviceRecommendType(): Int {
        cached?.let { return it }
        val app = LiveCommonHelper.getApplication() ?: return DeviceRecommendType.RECOMMEND.feTypeVal
        val type = if (DeviceChecker.isNotRecommendedSupportDevice(app)) {
            DeviceRecommendType.NOT_RECOMMEND
        } else {
            DeviceRecommendType.RECOMMEND
        }
        cached = type.feTypeVal
        return type.feTypeVal
    }
}
