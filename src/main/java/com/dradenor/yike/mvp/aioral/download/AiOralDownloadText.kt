package com.dradenor.yike.mvp.aioral.download

/** The download screen's texts. */
object AiOralDownloadText {
    const val LOADING_INIT = "正在获取题目信息…"
    const val PREPARING_RESOURCE = "正在准备题目资源…"
    const val FAILED = "加载失败，请重试"
}
