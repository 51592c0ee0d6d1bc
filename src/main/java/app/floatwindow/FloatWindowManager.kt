/*
 * Follows the activity lifecycle to tell whether the app is in the foreground, and shows, hides or
 * dismisses registered float windows as activities resume and stop. install must run first,
 * because it stores the Application and registers the callbacks that drive everything else. On
 * resume it records the latest activity and applies per-activity visibility. On stop it lowers the
 * started count, and once the app is in the background or an activity is finishing, it updates
 * floats by their show pattern.
 */
package app.floatwindow

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lzf.easyfloat.enums.ShowPattern
import app.floatview.FloatWindowRegistry
import java.lang.ref.WeakReference

object FloatWindowManager {

    /** 记录最近一次 resumed 的 Activity */
    private var activityRef: WeakReference<Activity>? = null

    /** 统计应用内 started 的 Activity 数量，用于判断「应用在前台」还是「在后台」 */
    private var startedCount = 0

    /**
     * True while at least one activity is between onStart and onStop; for example, two started and
     * one stopped leaves a count of 1, which is still foreground.
     */
    val isAppForeground: Boolean get() = startedCount > 0

    /**
     * 全局 Application 引用，在 [install] 时赋值。
     */
    lateinit var application: Application

    fun install(application: Application) {
        this.application = application
        application.registerActivityLifecycleCallbacks(FloatLifecycleCallbacks())
    }

    fun getCurrentActivity(): Activity? = activityRef?.get()

    private fun updateFloatsForActivity(activity: Activity) {
        FloatWindowRegistry.getWindowMap().forEach { floatMap ->
            val tag = floatMap.key
            val floatManage = floatMap.value
            val floatConfig = floatManage.getConfig()
            // CURRENT_ACTIVITY floats are left alone and BACKGROUND floats are hidden on resume. A
            // float with any other pattern and needShow set is shown unless the resumed activity's
            // class name is in its filterSet.
            when (floatConfig.showPattern) {
                ShowPattern.CURRENT_ACTIVITY -> return@forEach
                ShowPattern.BACKGROUND -> {
                    setFloatShown(false, tag)
                }
                else -> {
                    if (floatConfig.needShow) {
                        setFloatShown(
                            !floatConfig.filterSet.contains(activity.componentName.className),
                            tag
                        )
                    }
                }
            }
        }
    }

    private fun refreshFloatsForActivity(activity: Activity) {
        if (!activity.isFinishing) {
            // A stop that is not a finish, while another activity is still started, changes
            // nothing.
            if (isAppForeground) return
        }
        FloatWindowRegistry.getWindowMap().forEach { floatMap ->
            val tag = floatMap.key
            val floatManage = floatMap.value
            // 所在 Activity 结束时，关闭依附于其窗口的浮窗
            if (activity.isFinishing) {
                floatManage.getParams().token?.let {
                    // Only floats whose params token equals the finishing activity's decor window
                    // token are dismissed.
                    if (it == activity.window?.decorView?.windowToken) {
                        FloatWindowRegistry.dismiss(tag, true)
                    }
                }
            }

            val floatConfig = floatManage.getConfig()
            if (!isAppForeground) {
                if (floatManage.getConfig().showPattern == ShowPattern.CURRENT_ACTIVITY) return@forEach
                // In the background, FOREGROUND floats are hidden and other floats are shown only
                // if needShow is set; for example, a BACKGROUND float with needShow becomes
                // visible after the last activity stops.
                setFloatShown(
                    floatConfig.showPattern != ShowPattern.FOREGROUND && floatConfig.needShow,
                    tag
                )
            }
        }
    }

    private fun setFloatShown(isShow: Boolean, tag: String) = FloatWindowRegistry.setVisible(isShow, tag)

    private class FloatLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            startedCount++
        }

        override fun onActivityResumed(activity: Activity) {
            activityRef?.clear()
            activityRef = WeakReference(activity)
            FloatWindowManager.updateFloatsForActivity(activity)
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            // The count drops before the refresh, so isAppForeground already reflects this stop
            // when refreshFloatsForActivity reads it.
            startedCount--
            FloatWindowManager.refreshFloatsForActivity(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
