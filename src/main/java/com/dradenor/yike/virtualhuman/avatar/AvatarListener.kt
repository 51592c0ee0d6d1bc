package com.dradenor.yike.virtualhuman.avatar

/**
 * 数字人渲染状态回调
 */
interface AvatarListener {
    /** 渲染开始 */
    fun onRenderStarted()

    /**
     * 第一帧渲染回调。
     */
    fun onRenderFirstFrame() {}

    /**
     * 数字人播报状态通知
     */
    fun onSpeakStatus(status: String) {}

    /** 渲染结束 */
    fun onRenderFinished()

    /** 异常回调 */
    fun onError(code: Int, message: String)

    /**
     * 播报完成回调。
     */
    fun onSpeechPlayFinished() {}

    /**
     * 播报超时回调。
     */
    fun onSpeechPlayTimeout() {}
}
