package app.live.callback

/**
 * The members report camera opening, capture, focus mode and API-version events alongside start,
 * final result, permission and release. An implementer must supply all nine, as none has a default
 * body.
 */
interface DownloadCallback {
    /**
     * 开始
     */
    fun onStart()

    /**
     * callback when camera opened.
     *
     * @param cameraId id of the opened camera.
     */
    fun onCameraOpened(cameraId: Int)

    /**
     * 拍照结束
     *
     * @param success 是否成功
     * @param apiVersion api 版本
     */
    fun onCaptureResult(success: Boolean, apiVersion: Int)

    /**
     * the camera focus mode changed.
     *
     * @param photoFocusMode new camera focus mode.
     */
    fun onFocusModeChanged(photoFocusMode: String)

    /**
     * api 版本检测结果
     *
     * @param apiVersion api 版本
     */
    fun onApiVersionChecked(apiVersion: Int)

    /**
     * 对焦完毕
     *
     * @param success 是否成功
     * @param afState af状态
     * @param cost 耗时
     */
    fun onAutoFocusComplete(success: Boolean, afState: Int, cost: Long)

    /**
     * 最终结果
     *
     * @param success 是否成功
     */
    fun onResult(success: Boolean)

    /**
     * 权限检测
     *
     * @param grant 是否通过权限
     */
    fun onPermissionResult(grant: Boolean)

    /**
     * 释放
     */
    fun onRelease()
}
