package com.dradenor.yike.virtualhuman.avatar

import android.view.ViewGroup

/**
 * 数字人渲染层接口
 *
 * 使用流程：
 * 1. [init] 初始化
 * 2. [attachInto] 绑定渲染视图
 * 3. [feedAudio] 输入音频
 * 4. [release] 释放资源
 */
interface AvatarRenderer {
    /**
     * Nullable, so a renderer can drop it on release, as NoOpAvatarRenderer does.
     */
    var listener: AvatarListener?

    /** 初始化渲染环境 */
    fun init(config: AvatarConfig)

    /** 释放资源 */
    fun release()

    /** 绑定渲染 View，用于承载数字人画面 */
    fun attachInto(parent: ViewGroup)

    /**
     * 输入音频数据流。
     *
     * @param pcm PCM 音频数据
     * @param isFinal 是否为最后一个数据块
     */
    fun feedAudio(pcm: ByteArray, isFinal: Boolean)
}
