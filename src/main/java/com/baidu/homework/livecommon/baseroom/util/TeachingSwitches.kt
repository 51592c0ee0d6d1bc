/*
 * Applies the same rule as the AI room switches to the lesson data in InitCache: a named switch is
 * on only when its first entry with that name has status 1.
 */
package com.baidu.homework.livecommon.baseroom.util

import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 仅从 InitCache.getInstance().getValue() 读取开关状态。
 */
class TeachingSwitches {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun isSwitchOn(courseId: Long, lessonId: Long, key: String): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(java.lang.Long.valueOf(courseId), java.lang.Long.valueOf(lessonId), key), this, changeQuickRedirect, false, 12959, arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, String::class.java), Boolean::class.javaPrimitiveType)
            if (result.isSupported) {
                return result.result as Boolean
            }
            val cache = InitCache.getInstance().getValue(courseId, lessonId)
            val list = cache.switchConfig
            val item = list.find { it.name == key }
            // No matching entry gives null, which is not 1, so unknown keys read as off.
            return item?.status == 1
        }
    }
}
