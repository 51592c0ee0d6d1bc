package com.dradenor.yike.mvp.hx.lianmaimulti.manager

import com.dradenor.yike.mvp.hx.lianmaimulti.bean.VideoMultiMicBean
import java.util.concurrent.ConcurrentHashMap

/**
 * 多人连麦的课堂状态：每位学生最近的连麦信息，本人是否在麦上，是否在连麦互动中。
 */
object VideoMultiLinkManager {
    val linkStatusMap: MutableMap<Long, VideoMultiMicBean> = ConcurrentHashMap()

    var linking: Boolean = false

    var interact: Boolean = false

    fun setStudentLinkStatus(uid: Long, bean: VideoMultiMicBean) {
        linkStatusMap[uid] = bean
    }

}
