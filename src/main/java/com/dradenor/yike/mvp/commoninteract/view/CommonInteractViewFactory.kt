/*
 * Builds the AbsCommonInteractView subclass chosen by a numeric pid and writes that pid onto the
 * result before returning it.
 */
package com.dradenor.yike.mvp.commoninteract.view

import com.dradenor.yike.mvp.aidetect.service.IAiDetectComponentService
import controller.ControllerProvider

/**
 * 新添加互动类型，在这添加
 */
class CommonInteractViewFactory {

    companion object {
        fun getCommonInteractView(pid: Int): AbsCommonInteractView? = when (pid) {
            100 -> YesNoView()
            101 -> VoteView()
            102 -> {
                InsertView()
            }
            103 -> {
                VoteResultView()
            }
            104 -> {
                ChoiceView()
            }
            17 -> {    // 拍照主观题类型
                TakePhotoSubjectiveView()
            }
            110-> {
                // If the service lookup or getHandResultView yields null, the whole call returns
                // null.
                ControllerProvider.getInstance().findServiceByInterface(IAiDetectComponentService::class.java)?.getHandResultView()
            }
            else -> null
        }?.apply {
            // Runs only for a non-null view; unknown pids such as 5 return null.
            this.pid = pid
        }
    }
}
