/*
 * Handles a failed OCR network request for CorrectCameraActivity. It hides the loading view, shows
 * a tap-to-retry button with a network-error prompt and status -1, and logs the failure with the
 * activity's current verify value.
 */
package com.dradenor.yk.camera.wrapper

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yk.utils.MelneZa

class CorrectCameraActivityOcrErrorListener(
    private val activity: CorrectCameraActivity,
) : Net.ErrorListener() {
    override fun onErrorResponse(e: NetError?) {
        // When the Robust patch proxy reports the call as supported, the patched code stands in
        // for this body and the method returns at once.
        if (PatchProxy.proxy(
                arrayOf(e),
                this,
                changeQuickRedirect,
                false,
                61217,
                arrayOf(NetError::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        activity.hideLoading()
        activity.showOcrResult(
            -1,
            "点击重试",
            "网络异常，请检查网络后重试"
        )
        MelneZa.e(
            "--YkCorrectCameraTag---",
            "[讲义批改] ocr请求失败 curVerify:${activity.curVerify}"
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
