/*
 * Opens the AI download screen: enterDownloadPage logs the jump, then starts
 * LiveAiDownloadActivity with an intent built from the course and lesson ids.
 */
package com.dradenor.course_ai.service

import android.app.Activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.homework.livecommon.util.ActivityHelper
import com.syronix.airclass.services.ai.IAiERService
import com.dradenor.course_ai.download.LiveAiDownloadActivity

import livelog.LiveLogDownload

/**
 * AI下载页 Service实现层
 */
@Route(path = "/courseAi/service/ai/download")
class LiveAiDownloadServiceImpl : IAiERService {
    override fun enterDownloadPage(activity: Activity?, courseId: Long, lessonId: Long) {
        LiveLogDownload.log("跳转到下载页 开始下载页面相关逻辑")
        // A null or destroyed activity is skipped without error, so no screen opens, though the
        // log line above is still written.
        if (activity != null && !ActivityHelper.isActivityDestroyed(activity)) {
            activity.startActivity(
                LiveAiDownloadActivity.buildIntent(
                    activity, courseId, lessonId
                )
            )
        }
    }
}
