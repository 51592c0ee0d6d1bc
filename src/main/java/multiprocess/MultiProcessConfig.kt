package multiprocess

import android.content.pm.PackageManager
import com.baidu.homework.base.AppInitializer

/**
 * Whether the live rooms run in their own process: they do when the manifest puts screens in the
 * ":live" process. The room steps pass the flag to the live-process service before starting it.
 */
object MultiProcessConfig {
    private const val LIVE_PROCESS_SUFFIX = ":live"

    @JvmStatic
    val isEnabled: Boolean by lazy {
        val app = AppInitializer.getApplication() ?: return@lazy false
        try {
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
            info.activities?.any { it.processName?.endsWith(LIVE_PROCESS_SUFFIX) == true } == true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** The flag to open the live process with: on when enabled, else the given default. */
    @JvmStatic
    fun getOpenFlag(default: Boolean): Boolean = isEnabled || default

    @JvmStatic
    fun isOpenMultiProcess(): Boolean = getOpenFlag(false)
}
