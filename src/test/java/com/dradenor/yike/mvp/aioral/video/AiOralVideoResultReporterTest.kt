package com.dradenor.yike.mvp.aioral.video

import android.os.Looper
import com.baidu.homework.base.BaseApplication
import com.baidu.homework.base.ServerHostConfig
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ClassAiServer

/** The answer video's url, reported for the question; a refused report fails with its code. */
@RunWith(RobolectricTestRunner::class)
class AiOralVideoResultReporterTest {
    private val server = ClassAiServer()

    @Before
    fun setUp() {
        ServerHostConfig.setHost(server.start(0))
        BaseApplication.getBaseApplication().onCreateInit()
    }

    @After
    fun tearDown() = server.stop()

    /** report() blocks its caller, so it runs on a worker while the main looper delivers the answer. */
    private fun report(videoUrl: String): Throwable? {
        var failure: Throwable? = null
        val worker = Thread {
            failure = runCatching {
                AiOralVideoResultReporter(RuntimeEnvironment.getApplication(), "22", "11", "q7").report(videoUrl)
            }.exceptionOrNull()
        }
        worker.start()
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            worker.join(10)
        }
        return failure
    }

    @Test
    fun theVideoIsReportedForItsQuestion_aRefusalThrowsItsCode() {
        val refused = report("https://cos/v1.mp4")
        assertTrue(refused is IllegalStateException)
        assertTrue(refused!!.message!!.startsWith("VIDEO_REPORT_"))

        server.hold(PATH, JSONObject())
        assertEquals(null, report("https://cos/v2.mp4"))
        val sent = server.requests().last { it.path == PATH }
        assertEquals("22", sent.params["lessonId"])
        assertEquals("11", sent.params["courseId"])
        val item = JSONArray(sent.params["data"]).getJSONObject(0)
        assertEquals("q7", item.getString("tid"))
        assertEquals("https://cos/v2.mp4", item.getString("videoUrl"))
    }

    private companion object {
        const val PATH = "/classai/api/v1/aikoushu/videoresult"
    }
}
