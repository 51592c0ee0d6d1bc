/*
 * Force-closes open interactive questions in two steps. First it closes the container, either the
 * native one or, through a reset injection, the ContainerManager one, depending on
 * ContainerSwitchUtils.useNativeContainer. Then it asks every registered controller service to
 * finish without feedback.
 */
package com.dradenor.course_ai.container

import com.zyb.containermanager.NaContainerManager
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.util.ContainerSwitchUtils
import controller.ControllerProvider
import logging.Logger2

class InteractCloseHelper {
    companion object {
        private val log = Logger2("AI课", true)
        private const val TAG = "InteractAssistant"

        /**
         * 强制关闭所有互动题（cocos 互动题与通用互动题）
         */
        fun forceFinishInteract() {
            // The native close is not wrapped in a try, so an exception there propagates and the
            // service loop does not run.
            if (ContainerSwitchUtils.useNativeContainer) {
                NaContainerManager.getInstance().forceCloseContainer()
            } else {
                try {
                    log.d(TAG, "请求关闭所有cocos互动题")
                    // Exceptions are printed and swallowed, so a failed reset still lets the
                    // services be closed.
                    ContainerManager.getInstance().injectReset(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val serviceInfos = ControllerProvider.getInstance().serviceInfos
            if (serviceInfos != null) {
                log.d(TAG, "请求关闭所有通用互动题")
                for (serviceInfo in serviceInfos) {
                    // Null entries and entries without a service are skipped.
                    val service = serviceInfo?.service ?: continue
                    // Each service gets its own try, so one failure does not stop the remaining
                    // services from closing.
                    try {
                        service.forceFinishNoneAnyFeedback()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
