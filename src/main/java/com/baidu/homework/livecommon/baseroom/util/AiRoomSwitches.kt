/*
 * Answers per-lesson feature switches from the room info that AiRoomInfoCache holds for a course
 * and lesson. Each named check calls isSwitchOn with a fixed key. Checker, shared through the
 * checker field, forwards to the same companion methods, so callers holding an instance get the
 * same answers. getSpeechReportConfig differs by returning the matching config entry itself
 * instead of a boolean. Every method first asks PatchProxy and returns its result when it reports
 * isSupported.
 */
package com.baidu.homework.livecommon.baseroom.util

import live.ai.cache.AiRoomInfoCache
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AiRoomSwitches {

    /** The switches that room services ask through one shared value. */
    class Checker {
        /** Whether a missing permission prompts on every entry: the speech permission switch. */
        fun isEnabled(courseId: Long, lessonId: Long): Boolean = isSpeechPermissionOn(courseId, lessonId)

        /** Whether the lesson is an oral (spoken) course, which needs the speech model. */
        fun isOralCourse(courseId: Long, lessonId: Long): Boolean = isSwitchOn(courseId, lessonId, "oralCourse")
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * One shared Checker instance that holds no state, so any caller can use it.
         */
        @JvmField
        val checker = Checker()

        /** Whether the lesson runs on audio alone, so the camera is not needed. */
        fun isAudioOnly(courseId: Long, lessonId: Long): Boolean = isSwitchOn(courseId, lessonId, "audioOnly")

        fun isSwitchOn(
            courseId: Long,
            lessonId: Long,
            key: String
        ): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(java.lang.Long.valueOf(courseId), java.lang.Long.valueOf(lessonId), key), this, changeQuickRedirect, false, 12952, arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, String::class.java), Boolean::class.javaPrimitiveType)
            if (result.isSupported) {
                return result.result as Boolean
            }
            val infoCache = AiRoomInfoCache.getValueForce(courseId, lessonId)
            val switchConfig = infoCache.switchConfig
            // find takes the first entry whose name equals key, so a later duplicate with a
            // different status is never seen.
            val first = switchConfig.find { it.name == key }
            // A missing entry yields null, and null == 1 is false, so absent switches read as off,
            // as does any status other than 1. Example: [{name=audioOnly, status=1}] gives true
            // for audioOnly and false for llmSwitch.
            return first?.status == 1
        }

        /**
         * 检查单个开关是否打开
         */
        fun isLlmSwitchOn(
            courseId: Long,
            lessonId: Long
        ): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(java.lang.Long.valueOf(courseId), java.lang.Long.valueOf(lessonId)), this, changeQuickRedirect, false, 12948, arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE), Boolean::class.javaPrimitiveType)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Follows the same rule as isSwitchOn for the llmSwitch key: an absent entry or any
            // status but 1 means off.
            return isSwitchOn(courseId, lessonId, "llmSwitch")
        }

        /**
         * 检查单个开关是否打开
         */
        fun isSpeechPermissionOn(
            courseId: Long,
            lessonId: Long
        ): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(java.lang.Long.valueOf(courseId), java.lang.Long.valueOf(lessonId)), this, changeQuickRedirect, false, 12949, arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE), Boolean::class.javaPrimitiveType)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Checker.isEnabled forwards here, so both read the speechPermission entry.
            return isSwitchOn(courseId, lessonId, "speechPermission")
        }

        /**
         * 检查单个开关是否打开
         */
        fun isSpeechControllerBarOn(
            courseId: Long,
            lessonId: Long
        ): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(java.lang.Long.valueOf(courseId), java.lang.Long.valueOf(lessonId)), this, changeQuickRedirect, false, 12950, arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE), Boolean::class.javaPrimitiveType)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return isSwitchOn(courseId, lessonId, "speechControllerBar")
        }

        /**
         * 获取上报开关配置
         */
        fun getSpeechReportConfig(
            courseId: Long,
            lessonId: Long
        ): LiveAiRoomInfo.RoomSwitchConfig? {
            val result = PatchProxy.proxy(arrayOf<Any>(java.lang.Long.valueOf(courseId), java.lang.Long.valueOf(lessonId)), this, changeQuickRedirect, false, 12951, arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE), LiveAiRoomInfo.RoomSwitchConfig::class.java)
            if (result.isSupported) {
                return result.result as LiveAiRoomInfo.RoomSwitchConfig?
            }
            val infoCache = AiRoomInfoCache.getValueForce(courseId, lessonId)
            val switchConfig = infoCache.switchConfig
            // Returns null when no entry is named speechReport. Unlike the boolean checks, status
            // is not tested here, so the caller must read it.
            return switchConfig.find { it.name == "speechReport" }
        }
    }
}
