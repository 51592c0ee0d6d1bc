/*
 * Connects the AI depend interface to the interaction manager and the player. Moving on marks the
 * given interaction closed, then asks the manager for the next one. The loading calls pass true to
 * whatever IAIPlayService the controller provider finds.
 */
package com.dradenor.course_ai.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.syronix.airclass.services.ai.IAiDependService
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService
import com.dradenor.course_ai.signal.AiInteractManager

import controller.ControllerProvider

@Route(path = "/courseAi/service/ai/depend")
class LiveAiDependServiceImpl : IAiDependService {
    fun doNextInteract(interactId: Long) {
        AiInteractManager.interactClosed(interactId)
        AiInteractManager.doNextInteract()
    }

    fun showVideoLoading() {
        // If no IAIPlayService is registered, the ?. call does nothing and no loading view
        // appears.
        ControllerProvider.getInstance()
            .findServiceByInterface(IAIPlayService::class.java)?.showVideoLoading(
            true
        )
    }

    fun removeVideoLoading() {
        ControllerProvider.getInstance()
            .findServiceByInterface(IAIPlayService::class.java)?.removeVideoLoading(
            true
        )

    }
}
