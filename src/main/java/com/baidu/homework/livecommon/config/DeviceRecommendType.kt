package com.baidu.homework.livecommon.config

/**
 * How well the phone suits live classes; feTypeVal is the value pages and switches use.
 */
enum class DeviceRecommendType(val feTypeVal: Int) {
    RECOMMEND(1),
    NOT_RECOMMEND(2)
}
