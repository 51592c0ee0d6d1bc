package com.dradenor.yike.mvp.event

import app.stat.StatEvent

/**
 * 录播课堂（cocos 安装、教室内分包下载）的统计事件，按代码区分。
 */
object RecordEvent {
    private const val CATEGORY = "录播课堂"

    val FJV_003 = StatEvent(CATEGORY, "FJV_003")

    val GGG_002 = StatEvent(CATEGORY, "GGG_002")

    val GGG_003 = StatEvent(CATEGORY, "GGG_003")

    val GGG_004 = StatEvent(CATEGORY, "GGG_004")

    val GGG_005 = StatEvent(CATEGORY, "GGG_005")

    val GGG_006 = StatEvent(CATEGORY, "GGG_006")

    val GGG_007 = StatEvent(CATEGORY, "GGG_007")
}
