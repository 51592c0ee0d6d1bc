package com.dradenor.yike.mvp.kmp.present

import android.app.Activity
import android.view.ViewGroup
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher
import com.dradenor.yike.mvp.offline.choose.model.DownLoadGenerator
import com.dradenor.yike.mvp.offline.repository.Coursecachelist
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.tencent.kuikly.core.render.android.css.ktx.toMap
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.module.sendKuiklyEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * Presenter for the lesson picker page. It lists the course's downloadable lessons from the
 * server, each with the state of its download; a tapped lesson that has no download, or every one
 * of them ("downLoadAll"), is generated and started, and each change of a download goes back to
 * the page as "eventSelectLoadNotify".
 */
class KmpOfflineSelectPresent(
    private val courseId: String, pageName: String, context: Activity,
    kuiklyRenderViewDelegator: KuiklyRenderViewBaseDelegator, container: ViewGroup
) : BaseKmpPresent(pageName, context, kuiklyRenderViewDelegator, container) {
    private var course: Coursecachelist? = null

    override fun onLifeCreate() {
        super.onLifeCreate()
        val pageData = JSONObject(mContext.intent.getStringExtra("pageData") ?: "{}")
        mKuiklyRenderViewDelegator.onAttach(hrContainerView, "", mPageName, pageData.toMap())
        OfflineRepository.getInstance().getLessonListNet(courseId, object : Net.SuccessListener<Coursecachelist>() {
            override fun onResponse(response: Coursecachelist) {
                course = response
                sendLessons()
            }
        }, object : Net.ErrorListener() {
            override fun onErrorResponse(error: NetError) {
                log.e("getLessonListNet", error.toString())
            }
        })
    }

    override fun onLifeResume() {
        super.onLifeResume()
        // the states may have changed on the downloading page
        sendLessons()
    }

    /** The lessons as the page lists them, each with its download's state (0 when it has none). */
    private fun sendLessons() {
        val lessons = JSONArray()
        course?.lessonList?.forEach {
            lessons.put(JSONObject().apply {
                put("lessonName", it.lessonName)
                put("subTitle", it.subTitle)
                put("state", GuardVideoInfoDispatcher.getInstance().getTask(it.lessonId.toString())?.state ?: 0)
                put("lessonId", it.lessonId)
                put("index", it.lessonIndex)
            })
        }
        if (course != null) {
            sendKuiklyEvent(mContext, "eventSelectResumeReData", JSONObject().put("eventSelectResumeReDataParams", lessons.toString()))
        }
    }

    override fun dealBaseEvent(eventName: String, data: JSONObject) {
        super.dealBaseEvent(eventName, data)
        if ("downSelectItemClick" == eventName) {
            course?.lessonList?.find { it.lessonId == data.optLong("lessonId") }?.let { download(it) }
        } else if ("downLoadAll" == eventName) {
            course?.lessonList?.forEach { download(it) }
        }
    }

    /** Generates the lesson's download and starts it, unless the app holds one already. */
    private fun download(lesson: Coursecachelist.LessonListItem) {
        val course = course ?: return
        if (GuardVideoInfoDispatcher.getInstance().getTask(lesson.lessonId.toString()) != null) return
        DownLoadGenerator.gernerate(
            mContext, lesson.lessonId, lesson.fileSize, lesson.lessonName, lesson.expDate, courseId.toLongOrNull() ?: 0,
            lesson.lessonIndex, course.courseName, course.courseTag, lesson.jmpUrlForPlayback, lesson.jmpUrlForCourseIndex,
            lesson.subTitle, course.courseDateTitle, course.courseType, "", lesson.isRhLesson, lesson.teacherInfo
        )
    }

    override fun onPrepare(taskId: String?) = notifyState(taskId)

    override fun onStart(taskId: String?) = notifyState(taskId)

    override fun onProgress(taskId: String?) = notifyState(taskId)

    override fun onStop(taskId: String?) = notifyState(taskId)

    override fun onFinish(taskId: String?) = notifyState(taskId)

    private fun notifyState(lessonId: String?) {
        val video = GuardVideoInfoDispatcher.getInstance().getTask(lessonId) ?: return
        val data = JSONObject().apply {
            put("eventSelectLoadNotifyLessonId", lessonId)
            put("eventSelectLoadNotifyState", video.state)
        }
        sendKuiklyEvent(mContext, "eventSelectLoadNotify", data)
    }
}
