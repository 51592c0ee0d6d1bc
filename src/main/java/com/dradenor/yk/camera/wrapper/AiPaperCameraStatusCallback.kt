/*
 * Handles camera status callbacks by showing a toast only when the camera fails to open; the other
 * events are ignored.
 */
package com.dradenor.yk.camera.wrapper

import com.baidu.homework.livecommon.util.ToastUtil
import com.dradenor.yk.camera.CameraInterface

/**
 * 相机错误回调：相机启动失败时给出提示。
 */
class AiPaperCameraStatusCallback : CameraInterface.CameraStatusCallback {

    override fun onCameraOpenComplete() {
        //no need
    }

    override fun onCameraOpenFailed(error: String?) {
        // The error detail is discarded, so every failure shows the same message.
        ToastUtil.showToastText("相机启动异常")
    }

    override fun onFocusFailed() {
        //no need
    }

    override fun onCameraLightChange(isLow: Boolean) {
        //no need
    }
}
