/*
 * Sets up the AI room's signal pipeline when the component service is built, and tears it down on
 * release. The constructor reads the live room id and the room info from the step and room-info
 * caches and prepares the signal directory. It then starts the dispatcher, and only does so when
 * room info is cached. After that it builds the container manager, the room signal executor and
 * the interact and directory managers, in that order. The executor is kept in a field so that
 * logout can release it along with the four singleton managers.
 */
package com.dradenor.course_ai.signal

import com.baidu.homework.imsdk.common.net.model.rust.HdConfig
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.util.AppRuntime
import com.baidu.homework.livecommon.util.ToastUtil
import com.dradenor.course_ai.container.AiContainerPresenter
import com.dradenor.course_ai.signal.message.AiSignalDispatcher
import com.dradenor.course_ai.signal.message.SignalBuildParameter
import com.dradenor.course_ai.signal.message.dispatch.AiRoomSignalExecutor
import com.dradenor.course_ai.utils.AiStyleConfigHelper
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.AbsSignalExecutor
import com.dradenor.yike.mvp.container.signal.v2.service.ISignalDriverContainerComponentService
import com.dradenor.yike.mvp.evvelia.core.download.DownPathConfig
import app.config2.LiveCommonHelper
import app.report.TrackEvent
import controller.ComponentProvider
import live.ai.cache.AiRoomInfoCache
import live.ai.cache.AiStepCache
import rust.RustServiceUtil
import logging.Logger2

/**
 * SignalDriver容器组件服务实现
 */
class AiSignalDriverContainerServiceImpl : ISignalDriverContainerComponentService,
    AbsComponentService {

    var log = Logger2("AiSignalDriverComponentService", true)

    private var signalExecutor: AbsSignalExecutor? = null

    val courseId: Long

    val lessonId: Long

    constructor(provider: ComponentProvider, courseId: Long, lessonId: Long) :super(provider) {
        // Prepares the handler that the delayed debug toast below posts to.
        prepareHandler<AiSignalDriverContainerServiceImpl>()

        this.courseId = courseId
        this.lessonId = lessonId


        // Read once and passed to the signal directory, dispatcher, interact and directory
        // managers and to the rust report, so they all share one value.
        val rustOpenConnect = RustServiceUtil.isRustActive()

        //直播间id
        val actualLiveRoomId:Long = (AiStepCache.getValueForce(
            courseId,
            lessonId
        ) as TrackEvent?)?.liveRoomId ?: 0

        // The path is keyed by course, lesson and live room id; when no TrackEvent is cached the
        // room id falls back to 0, and that 0 is used here and in every later call.
        val fullRecordSignalDir:String = DownPathConfig.getFullRecordSignalFileAbsolutePath(courseId, lessonId, actualLiveRoomId)

        AISignalDirectoryManager.initInRoomSync(courseId, lessonId,  actualLiveRoomId, fullRecordSignalDir,rustOpenConnect)


        // Without cached room info the dispatcher is never initialised, but the container,
        // executor and managers below are still set up.
        val liveAiRoomInfo = AiRoomInfoCache.getValueForce(courseId, lessonId) as LiveAiRoomInfo?

        //信号初始化
        if(liveAiRoomInfo != null){
            log.d("bandu","liveAiRoomInfo.playVideoRules")


            val lcrHDOpenType = AiStyleConfigHelper.getLcrHDOpenType(liveAiRoomInfo)
            val lcrHDOpenSeqPause = AiStyleConfigHelper.getLcrHDOpenSeqPause(liveAiRoomInfo)


            var hdConfig: HdConfig
            // With no playVideoRules a default HdConfig is used; otherwise the segment sequence
            // and ti info are serialised to JSON with the app's Gson.
            if(liveAiRoomInfo.playVideoRules != null) {
                log.d("bandu", "liveAiRoomInfo.playVideoRules" + liveAiRoomInfo.playVideoRules)

                val segmentsSeq = AppRuntime.getGson().toJson(liveAiRoomInfo.playVideoRules.segmentsSeq)
                val tiInfo = AppRuntime.getGson().toJson(liveAiRoomInfo.playVideoRules.tiInfo)

                hdConfig = HdConfig(lcrHDOpenType, segmentsSeq, tiInfo, lcrHDOpenSeqPause)
            }else{
                hdConfig = HdConfig()
            }

            // The parameter takes its course and lesson ids from the cached room info, not from
            // the constructor arguments, and the live room id fills two positions.
            val roomCourseId = liveAiRoomInfo.roomInfo.courseId
            val roomLessonId = liveAiRoomInfo.roomInfo.lessonId



            val parameter = SignalBuildParameter(roomCourseId, roomLessonId, actualLiveRoomId, actualLiveRoomId,
                fullRecordSignalDir,
                AppRuntime.getGson().toJson(liveAiRoomInfo.videoDirectoryNew),
                AppRuntime.getGson().toJson(liveAiRoomInfo.interactInitConf.interactAnswerStatus),
                hdConfig)
            AiSignalDispatcher.init(parameter,rustOpenConnect)
        }else{
            log.e("init","liveAiRoomInfo为null")
        }


        // The cast throws unless the provider's context is a LiveBaseActivity; the lambda builds
        // an AiContainerPresenter for each type and id pair the manager asks for.
        val activity = controllerProvider.context as LiveBaseActivity
        val mContainerManager = ContainerManager.getInstance()
            .init(activity, courseId, lessonId) { manager, type, presenterCourseId, presenterLessonId ->
                AiContainerPresenter(manager, type, presenterCourseId, presenterLessonId)
            }

        signalExecutor = AiRoomSignalExecutor().reset(activity,mContainerManager,courseId,lessonId)


        AiInteractManager.init(signalExecutor, rustOpenConnect,lessonId,courseId,actualLiveRoomId)
        AiDirectoryManager.init(courseId, lessonId,rustOpenConnect)


        if (LiveCommonHelper.isQaOrDebug2()) {
            handler.postDelayed(Runnable {
                ToastUtil.showLongText(if (rustOpenConnect) "rust长连接启用" else "rust长连接关闭")
            },3000)
        }


        //上报rust信息
        RustServiceUtil.reportRustInfo(courseId, lessonId, actualLiveRoomId, 2, if (rustOpenConnect) 2 else 0);
    }


    /**
     * Releases the executor first, then the four managers; the dispatcher is released even when
     * its init was skipped for missing room info.
     */
    override fun logout() {
        signalExecutor?.release()
        AISignalDirectoryManager.release()
        AiSignalDispatcher.release()
        AiInteractManager.release()
        AiDirectoryManager.release()
    }

    /**
     * The base class is released before logout tears down the signal components.
     */
    override fun release() {
        super.release()
        log.d("release", "AiSignalDriverContainerServiceImpl release")
        logout()
    }
}
