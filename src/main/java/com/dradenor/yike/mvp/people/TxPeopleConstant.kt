package com.dradenor.yike.mvp.people

import android.os.Build
import app.prefs3.KvStore
import com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload.StorageSpaceChecker
import com.google.gson.Gson

/**
 * Settings of the digital human (the virtual teacher that speaks the AI lessons' audio).
 */
class TxPeopleConstant {

    /** The SDK's keys for this app. */
    data class SdkConfig(val appKey: String = "", val token: String = "")

    /** Where the digital human's resources may be downloaded: enough space, device not excluded. */
    data class DownloadConfig(val minFreeSpaceKb: Long = 0, val blockedModels: List<String> = emptyList())

    companion object {
        /** KvStore keys of the two configurations, as JSON. */
        const val KEY_SDK_CONFIG = "tx_people_sdk_config"
        const val KEY_DOWNLOAD_CONFIG = "tx_people_download_config"

        /** True while an AI writing interaction listens to the student. */
        var currentAiWriteState: Boolean = false

        /** This app's SDK keys, or null when the app has none (then there is no digital human). */
        fun getSDKConfig(): SdkConfig? = read(KEY_SDK_CONFIG, SdkConfig::class.java)
            ?.takeIf { it.appKey.isNotEmpty() }

        fun getDownloadConfig(): DownloadConfig = read(KEY_DOWNLOAD_CONFIG, DownloadConfig::class.java) ?: DownloadConfig()

        /** Whether this device may download the digital human's resources. */
        fun checkCanDownload(config: DownloadConfig?): Boolean {
            val c = config ?: return false
            if (c.blockedModels.any { it.equals(Build.MODEL, ignoreCase = true) }) return false
            return StorageSpaceChecker.spaceIsEnoughByte(c.minFreeSpaceKb / 1024f)
        }

        private fun <T> read(key: String, type: Class<T>): T? {
            val json = KvStore.getString(key)
            if (json.isNullOrEmpty()) return null
            return try {
                Gson().fromJson(json, type)
            } catch (e: Exception) {
                null
            }
        }
    }
}
