/*
 * Wires an ADPlugin into a live room component and keeps it in step with the lesson status. The
 * constructor first builds the plugin, which already picks an ad from the status known at that
 * moment. It then registers a UserStatusManager listener that shows an ad for statuses 0 and 2 and
 * closes it for 1. The callback given to the plugin supplies the container. On each newly played
 * url it bumps that url's stored count and reports AD_PLAY_PRE or AD_PLAY_POST. onDestroy detaches
 * the listener, and release tears down the plugin.
 */
package com.dradenor.yike.mvp.plugin.ad

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yike.mvp.data.UserStatusManager
import controller.ComponentProvider
import ad.ChatDanmuPlugin
import app.prefs3.KvStore
import app.stat.StatKeys
import app.stat.StatReporter

@ComponentService(name = "品宣广告")
class ADComponentService(
    provider: ComponentProvider, container: ViewGroup,
    private var userStatusManager: UserStatusManager?, courseId: Long, lessonId: Long
) : AbsComponentService(provider) {

    private val adPlugin: ADPlugin
    private var userStatusChangeListener: UserStatusManager.UserStatusChangeListener? = null
    private var playedADUrl: String = ""
    /**
     * Copy of the lesson status, used only to choose the stat key in played, and -1 when there is
     * no status manager. It is refreshed on each onLessonStatusUpdate, separately from the status
     * ADPlugin keeps.
     */
    private var mLiveStatus = userStatusManager?.liveStatus ?: -1

    init {
        adPlugin = ADPlugin(
            controllerProvider.context as LiveBaseActivity, object : ChatDanmuPlugin {
                override fun getParentView(): ViewGroup = container
                override fun played(url: String) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(url),
                            this,
                            changeQuickRedirect,
                            false,
                            49695,
                            arrayOf<Class<*>>(String::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    // Counts a url once per run of back-to-back reports: a repeat of the last url
                    // returns early, and a different url replaces it. For example, reports A, A,
                    // B, A add one to A, one to B and one more to A.
                    if (playedADUrl == url) return
                    playedADUrl = url
                    KvStore.putInt(url, KvStore.getUserInt(url) + 1)
                    // Only statuses 0 and 2 produce a stat event. Status 1, -1 or any other value
                    // still bumps the count but reports nothing.
                    when (mLiveStatus) {
                        0 -> StatReporter.track(StatKeys.AD_PLAY_PRE, "lessonID", lessonId.toString(), "courseID", courseId.toString())
                        2 -> StatReporter.track(StatKeys.AD_PLAY_POST, "lessonID", lessonId.toString(), "courseID", courseId.toString())
                    }
                }
            }, courseId, lessonId,
            userStatusManager?.liveStatus ?: -1
        )

        userStatusChangeListener = object : UserStatusManager.DefaultUserStatusChangeListenerImpl() {
            override fun onLessonStatusUpdate() {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        changeQuickRedirect,
                        false,
                        49696,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                mLiveStatus = userStatusManager?.liveStatus ?: -1
                when (mLiveStatus) {
                    // mLiveStatus is already updated at this point, even for values that are
                    // ignored. Statuses 0 and 2 re-select the ad through show, 1 closes it, and
                    // anything else, including -1 from a missing manager, does nothing.
                    0, 2 -> adPlugin.show(mLiveStatus)
                    1 -> {
                        adPlugin.close()
                        return
                    }
                    else -> return
                }
            }
        }
        userStatusManager?.addChangeListener(userStatusChangeListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(owner),
                this,
                changeQuickRedirect,
                false,
                49694,
                arrayOf<Class<*>>(LifecycleOwner::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onDestroy(owner)
        // Unregisters the same listener instance that init added, then drops both references. The
        // plugin itself is not torn down here but in release.
        userStatusManager?.removeChangeListener(userStatusChangeListener)
        userStatusChangeListener = null
        userStatusManager = null
    }

    override fun release() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                49693,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.release()
        // The plugin observes the room activity, so that activity is the owner it leaves, unless the
        // provider is a LifecycleOwner itself.
        adPlugin.onDestroy(controllerProvider as? LifecycleOwner ?: controllerProvider.context as LifecycleOwner)
        userStatusManager = null
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
