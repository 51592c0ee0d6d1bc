/*
 * Runs the download screen shown before an AI lesson room opens. It supplies the base download
 * activity with lesson-specific parts: download data, a presenter, a step recorder, a
 * playback-based UI, an exit dialog and a permission list. The base activity drives the download
 * itself. When the presenter reports everything ready, it calls doEnterRoom, which opens the room
 * either through a separate live process or directly, then finishes this screen. The lifecycle
 * callbacks track whether the app is in front, report download pause and resume, and replay an
 * entry request that arrived while in the background.
 */
package com.dradenor.course_ai.download

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.download.LiveDownloadBaseActivity
import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter
import com.baidu.homework.livecommon.baseroom.util.AiRoomSwitches
import com.baidu.homework.livecommon.util.ActivityHelper
import com.syronix.airclass.services.`in`.mvp.IMvpLiveProcess
import com.dradenor.communication.core.YKPocess
import com.dradenor.course_ai.LiveAiActivity
import com.dradenor.course_ai.LiveAiProcessActivity
import com.dradenor.course_ai.dialog.AiRoomDialog
import com.dradenor.course_ai.download.util.LiveAiDownloadDataUtil
import com.dradenor.course_ai.utils.AiPathFinder
import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog
import com.dradenor.yike.mvp.util.AiSkinHelper
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import live.ai.cache.AiStepCache
import download.ui.DownloadBlockUi
import download.ui.DownloadStepListener
import app.live.download2.LiveDownloadInfo
import app.callback.DownloadStatReporter
import app.player.LivePlaybackController
import livelog.LiveLogDownload
import multiprocess.MultiProcessConfig
import locator.ServiceLocator
import app.live.step.StepId
import app.report.TrackEvent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveAiDownloadActivity : LiveDownloadBaseActivity() {

    /**
     * Time of the last accepted room entry; starting at 0 lets the first call pass the 2000 ms
     * check.
     */
    private var lastEnterRoomTime = 0L
    private var isAppFront = true
    /**
     * Set when doEnterRoom was called while the activity was stopped, so onRestart knows to retry
     * the entry.
     */
    private var isAppBackToFrontNeedEnterRoom = false

    companion object {
        /**
         * Packs the course and lesson ids as Long extras under the keys "courseId" and "lessonId".
         */
        fun buildIntent(activity: Activity, courseId: Long, lessonId: Long): Intent {
            val intent = Intent(
                activity,
                LiveAiDownloadActivity::class.java
            )
            intent.putExtra("courseId", courseId)
            intent.putExtra("lessonId", lessonId)
            return intent
        }
    }

    override fun getDownloadData(): LiveDownloadInfo {
        // Pretreatment runs before the info is built for the same ids. The cached TrackEvent, if
        // any, then records the size the server reports; a null cache entry just skips that step.
        LiveAiDownloadDataUtil.pretreatment(courseId, lessonId)
        val downloadInfo = LiveAiDownloadDataUtil.getLiveDownloadInfo(courseId, lessonId, false)
        val trackEvent = AiStepCache.getValueForce(courseId, lessonId) as TrackEvent?
        trackEvent?.downloadServerSize = downloadInfo.downloadSize
        return downloadInfo
    }

    override fun getDownloadPresenter(): LiveDownloadBasePresenter {
        // The presenter calls this once both the download and its setup tasks are done; the
        // Boolean result is not used here.
        return LiveAiDownloadPresenter(this, courseId, lessonId) {
            doEnterRoom()
        }
    }

    override fun getDownloadStepRecordImpl(): DownloadStepListener {
        return LiveAiDownloadStepRecordImpl(courseId, lessonId)
    }

    override fun getDownloadUiManger(): DownloadBlockUi {

        val playbackController: LivePlaybackController = LivePlaybackController(
            this, courseId, lessonId
        )
        return playbackController
    }

    override fun getExitDialog(): LiveRoomDialog {
        return AiRoomDialog()
    }

    override fun setPageOrientation(): Boolean {
        return false
    }

    override fun getNeedCheckPermission(): Array<String> {
        // Audio-only lessons ask only for the microphone; all other lessons also need the camera.
        return if (AiRoomSwitches.isAudioOnly(courseId, lessonId)) {
            arrayOf(Manifest.permission.RECORD_AUDIO)
        } else arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    override fun onIntentDataReceived() {
        //下载预皮肤处理
        val prePath = AiPathFinder.getPrePath(courseId, lessonId)
        val initPrePathResult =
            ChangeSkinUtil.initPrePathAi(prePath, AiPathFinder.getPreCurrencyPath(courseId, lessonId))
        AiSkinHelper.L.d("aidownload", "设置皮肤："+initPrePathResult)
        // The pre-skin counts as available only when initialisation succeeded and the pre path is
        // non-empty, so an empty path leaves hasPreSkin false even on success.
        AiSkinHelper.hasPreSkin = initPrePathResult && !TextUtils.isEmpty(prePath)
    }

    private fun doEnterRoom() {
        // While the activity is stopped, the request is remembered instead of opening the room
        // from the background.
        if (!isAppFront) {
            isAppBackToFrontNeedEnterRoom = true
            return
        }
        // Debounces repeated triggers: with the last entry at 10000 ms, a call at 11500 ms (1500
        // ms later) is ignored, while one at 12500 ms goes through.
        if (System.currentTimeMillis() - lastEnterRoomTime > 2000) {
            lastEnterRoomTime = System.currentTimeMillis()
            LiveLogDownload.instance.debug("doEnterRoom 开始跳转进教室")
            DownloadStatReporter.reportStepDone(StepId.STEP_ID_ENTER_ROOM, courseId, lessonId)
            if (MultiProcessConfig.isEnabled) {
                lifecycleScope.launch {
                    // A live process that is already running is stopped first and given 500 ms
                    // before a new one is configured and started.
                    if (YKPocess.isLiveProcess()) {
                        ServiceLocator.getInstance().get(IMvpLiveProcess::class.java).stopLiveProcess(true)
                        delay(500)
                    }

                    ServiceLocator.getInstance().get(IMvpLiveProcess::class.java).setIsOpenMulProcess(MultiProcessConfig.getOpenFlag(false))
                    ServiceLocator.getInstance().get(IMvpLiveProcess::class.java).startLiveProcess()
                    delay(500)
                    // The scope is cancelled before the room starts, but the next two calls do not
                    // suspend, so they still run.
                    lifecycleScope.cancel()
                    startActivity(LiveAiProcessActivity.createIntent(this@LiveAiDownloadActivity, courseId, lessonId))
                    finish()
                }

            } else {
                startActivity(LiveAiActivity.createIntent(this, courseId, lessonId))
                finish()
            }
        }
    }


    override fun onStop() {
        super.onStop()
        isAppFront = false
        // Pause is reported only while the activity is not already destroyed.
        if (!ActivityHelper.isActivityDestroyed(this)) {
            DownloadStatReporter.reportPause(courseId, lessonId)
        }
    }

    override fun onRestart() {
        super.onRestart()
        DownloadStatReporter.reportResume(courseId, lessonId)
        isAppFront = true
        // Replays a room entry that was requested while the app was in the background.
        if (isAppBackToFrontNeedEnterRoom) {
            doEnterRoom()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleScope.cancel()
    }
}
