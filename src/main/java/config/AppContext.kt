package config

import android.app.Application
import com.baidu.homework.base.AppInitializer
import com.baidu.homework.base.ServerHostConfig

/** The app's application, id and current server host. */
object AppContext {

    /** The current server host without its scheme, e.g. "www.example.com". */
    @JvmStatic
    val host3: String
        get() = ServerHostConfig.getHost().substringAfter("://")

    @JvmStatic
    fun getInstance(): AppContext = this

    fun getAppId(): String = AppInitializer.getAppId()

    @JvmStatic
    fun getApplication(): Application = AppInitializer.getApplication()
}
