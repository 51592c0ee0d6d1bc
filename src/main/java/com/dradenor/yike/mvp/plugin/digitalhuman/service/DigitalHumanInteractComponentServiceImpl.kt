package com.dradenor.yike.mvp.plugin.digitalhuman.service

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhInteractState
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.InteractCoordinator
import com.dradenor.yike.mvp.plugin.digitalhuman.model.DigitalHumanConfig
import com.dradenor.yike.mvp.plugin.digitalhuman.orchestrator.DhInteractAssembler
import com.dradenor.yike.mvp.plugin.digitalhuman.orchestrator.DhInteractOrchestrator
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import controller.ComponentProvider

/**
 * The digital-human interaction of a recorded lesson as a room service: it assembles the
 * interaction ([DhInteractAssembler]) into the room's containers and installs it, stops a running
 * round when the room stops (the main video then stays paused until the page plays it again), and
 * takes it down with the room.
 */
@ComponentService(name = "录播-数字人互动")
class DigitalHumanInteractComponentServiceImpl(
    provider: ComponentProvider,
    roomContainer: ViewGroup,
    avatarContainer: ViewGroup,
    presenter: MvpVideoPlayerPresenter,
    config: DigitalHumanConfig,
    courseId: Long,
    lessonId: Long,
) : AbsComponentService(provider), IDigitalHumanInteractComponentService {

    private val coordinator = InteractCoordinator()
    private val orchestrator: DhInteractOrchestrator = DhInteractAssembler.assemble(
        roomContainer.context, roomContainer, avatarContainer, null, coordinator, config, presenter,
        RoomData.getLiveRoomId(courseId, lessonId), lessonId, courseId,
    ).also { it.install() }

    /** Set when the room stopped during a round; cleared when the page resumes. */
    private var stoppedDuringInteract = false

    override fun getCurrentState(): DhInteractState = coordinator.currentState

    override fun shouldDeferTrunkResume(): Boolean =
        stoppedDuringInteract || coordinator.currentState != DhInteractState.IDLE

    override fun isTrunkSuppressedByInteract(): Boolean = orchestrator.isTrunkSuppressedByInteract()

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        stoppedDuringInteract = false
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        if (coordinator.currentState != DhInteractState.IDLE) {
            DhLog.L_LOGIC.i(TAG, "[SERVICE] onStop during ${coordinator.currentState}")
            stoppedDuringInteract = true
            orchestrator.abortForLifecycleStop()
            coordinator.abortSilently()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        orchestrator.uninstall()
        super.onDestroy(owner)
    }

    companion object {
        private const val TAG = "DhInteractService"
    }
}
