/*
 * Holds at most one LiveAdView, creating it the first time an ad passes the checks and dropping it
 * on close. Construction and show both run switchAD, which reads the room's init cache for the
 * current liveStatus, and then checkAndPlay. The lifecycle hooks forward pause and resume to the
 * view's player and close the view on destroy. ADComponentService drives show and close as the
 * lesson status changes.
 */
package com.dradenor.yike.mvp.plugin.ad

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.base.PluginPresenterV2
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import logging.Logger
import app.prefs3.KvStore
import ad.ChatDanmuPlugin
import ad.LiveAdView
import java.lang.ref.WeakReference

/**
 * Picks the ad for the current lesson status from the room's init cache. It shows the ad in a
 * LiveAdView only while that url's stored count is below MAX_EXPOSURE.
 */
class ADPlugin(
    private val liveActivity: LiveBaseActivity,
    private val adRequest: ChatDanmuPlugin, private val courseId: Long, private val lessonId: Long,
    private var liveStatus: Int
) : PluginPresenterV2<Activity>(liveActivity) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        //最大曝光次数
        const val MAX_EXPOSURE = 3
        /**
         * These values match the statuses ADComponentService passes to show, and switchAD maps
         * each of them to an ad slot.
         */
        const val LESSON_STATUS_NOT_START = 0
        const val LESSON_STATUS_LIVING = 1
        const val LESSON_STATUS_OVER = 2
    }

    private val log = Logger("ADPlugin", true)
    private var adView: LiveAdView? = null

    init {
        // close runs only when switchAD returns null, because checkAndPlay returns Unit, which is
        // not null. An item that fails the checks in checkAndPlay leaves the plugin without a view
        // and does not call close.
        switchAD()?.let { checkAndPlay(it) } ?: close()
    }

    private fun checkAndPlay(item: TeachingInitroom.AppConfig.AdMaterial.AdItem) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(item),
                this,
                ADPlugin.changeQuickRedirect,
                false,
                49698,
                arrayOf<Class<*>>(TeachingInitroom.AppConfig.AdMaterial.AdItem::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // With MAX_EXPOSURE at 3, a url whose stored count is 2 is shown, and one at 3 or more is
        // skipped. An item with an empty url is never shown.
        if (item.url.isNotEmpty() && KvStore.getUserInt(item.url) < MAX_EXPOSURE) {
            log.i("show", "展示AD")
            initView()
            adView?.showAd(item.type, item.url, liveStatus)
        }
    }

    fun show(status: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(status),
                this,
                ADPlugin.changeQuickRedirect,
                false,
                49700,
                arrayOf<Class<*>>(Int::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // liveStatus must be set before switchAD, which reads it to pick the slot, and
        // checkAndPlay passes it on to showAd. Unlike the constructor, a null item here leaves any
        // current view in place.
        liveStatus = status
        switchAD()?.let { checkAndPlay(it) }
    }

    private fun initView() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                ADPlugin.changeQuickRedirect,
                false,
                49697,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) return
        // Reuses an existing view, so repeated show calls update one LiveAdView. The activity is
        // passed in a WeakReference, and the room id comes from RoomData for this course and
        // lesson.
        if (adView == null)
            adView = LiveAdView(
                WeakReference(this.liveActivity),
                adRequest, lessonId, RoomData.getLiveRoomId(courseId, lessonId)
            )
    }

    private fun switchAD(): TeachingInitroom.AppConfig.AdMaterial.AdItem? {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            ADPlugin.changeQuickRedirect,
            false,
            49699,
            arrayOf<Class<*>>(),
            TeachingInitroom.AppConfig.AdMaterial.AdItem::class.java
        )
        if (result.isSupported) {
            return result.result as TeachingInitroom.AppConfig.AdMaterial.AdItem?
        }
        // Reads the cache on every call, so a changed ad configuration in InitRoomCache is picked
        // up on the next show. Status 1 and unknown values give no ad.
        val adMaterial = InitRoomCache.getInstance().getValue(courseId, lessonId).appConfig.adMaterial
        return when (liveStatus) {
            LESSON_STATUS_NOT_START -> adMaterial.preClass
            LESSON_STATUS_LIVING -> null
            LESSON_STATUS_OVER -> adMaterial.postClass
            else -> null
        }
    }

    fun close() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                ADPlugin.changeQuickRedirect,
                false,
                49701,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        log.i("close", "关闭AD")
        adView?.dismiss()
        // Clearing the reference makes the next checkAndPlay build a fresh view. Calling close
        // when there is no view only logs.
        adView = null
    }

    override fun onPause(owner: LifecycleOwner) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(owner),
                this,
                ADPlugin.changeQuickRedirect,
                false,
                49702,
                arrayOf<Class<*>>(LifecycleOwner::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onPause(owner)
        adView?.stopPlayer()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(owner),
                this,
                ADPlugin.changeQuickRedirect,
                false,
                49703,
                arrayOf<Class<*>>(LifecycleOwner::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onResume(owner)
        adView?.startPlayer()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(owner),
                this,
                ADPlugin.changeQuickRedirect,
                false,
                49704,
                arrayOf<Class<*>>(LifecycleOwner::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onDestroy(owner)
        // Closes after the base handling, so the view is dismissed when the lifecycle owner is
        // destroyed.
        close()
    }


}
