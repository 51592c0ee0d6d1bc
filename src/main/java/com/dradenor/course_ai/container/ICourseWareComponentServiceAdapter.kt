/*
 * Supplies default answers for the stream-render queries: no video area, render mode and capture
 * off, stream id configuration ignored.
 */
package com.dradenor.course_ai.container

import android.view.ViewGroup
import com.dradenor.yike.mvp.plugin.ppt.service.ICourseWareComponentService

/**
 * 适配器：为课件组件接口中与流渲染相关的方法提供默认实现
 */
interface ICourseWareComponentServiceAdapter : ICourseWareComponentService {
    override fun getVideoArea(type: Int): ViewGroup? = null

    override fun configStreamIdWhenStreamRenderMode(streamId: String?) {}
    override fun isStreamRenderMode(): Boolean = false
    /**
     * Returns the non-null marker "Adapter", whereas AiContainerComponentServiceImpl returns an
     * empty string.
     */
    override fun getStreamIdWhenStreamRenderMode(): String? = "Adapter"
    override fun isCanCapture(): Boolean = false
}
