/*
 * Declares the contract an analytics backend provides: SDK setup and tracking start, per-fragment
 * resume and pause reporting, and extra tracking params. It also covers an enabled check and
 * read-only identity values such as app version, channel, device and user ids, session and
 * platform.
 */
package evvalio

import android.content.Context
import androidx.fragment.app.Fragment
import com.dradenor.nlog.config.TrackerConfiguration
import java.util.HashMap

interface StatisticsService {
    /**
     * Analytics initialization
     */
    fun initSdk(context: Context?)

    fun startTracking(context: Context?)

    /**
     * Add page's resume state
     */
    fun onResume(fragment: Fragment?)

    /**
     * Add page's pause state
     */
    fun onPause(fragment: Fragment?)

    val trackerConfiguration: TrackerConfiguration?

    /**
     * Extra params for tracking
     */
    fun setExtraParams(params: HashMap<String, Any>?)

    fun isEnabled(): Boolean

    val appVersion: String?

    val appName: String?

    val channel: String?

    val deviceId: String?

    val cuid: String?

    val uid: String?

    val sessionId: String?

    val origin: String?

    val platform: String?
}
