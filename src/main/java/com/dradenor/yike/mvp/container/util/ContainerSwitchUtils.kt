package com.dradenor.yike.mvp.container.util

import android.text.TextUtils
import app.prefs3.KvStore
import com.baidu.homework.livecommon.config.ClassInOptSwitch
import org.json.JSONObject

/**
 * 容器走底层（原生）还是上层：进教室优化配置里 useNativeContainer 为 1 时走原生容器。
 * 原生容器要装载的程序包路径按章节存下。
 */
object ContainerSwitchUtils {
    private const val PROGRAM_PATH_KEY = "CONTAINER_PROGRAM_PATH_"

    @JvmStatic
    val useNativeContainer: Boolean
        get() {
            if (ClassInOptSwitch.classInOptConfig == null || ClassInOptSwitch.classInOptItem == null) {
                ClassInOptSwitch.loadClassInOptValues()
            }
            val item = ClassInOptSwitch.classInOptItem
            val config = ClassInOptSwitch.classInOptConfig
            if (item == null || item.match != 1L || TextUtils.isEmpty(config)) {
                return false
            }
            return try {
                JSONObject(config).optInt("useNativeContainer", 0) == 1
            } catch (e: Exception) {
                false
            }
        }

    @JvmStatic
    fun useNativeContainer(): Boolean = useNativeContainer

    /** The program packages (JSON list) the native container loads for one lesson. */
    @JvmStatic
    fun setProgramPathStrFromDown(lessonId: Long, programPaths: String?) {
        KvStore.putString(PROGRAM_PATH_KEY + lessonId, programPaths ?: "")
    }

}
