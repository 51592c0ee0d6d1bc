package com.dradenor.yike.mvp.aioral.audio

import android.app.Activity
import android.os.Looper
import com.baidu.homework.base.BaseApplication
import com.baidu.homework.base.ServerHostConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ClassAiServer
import java.io.File
import java.net.URL

/** The recorded answer goes up to the bucket that the server's credentials name; without credentials the upload fails with its code. */
@RunWith(RobolectricTestRunner::class)
class AiOralCosAudioServiceTest {
    private val server = ClassAiServer()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        ServerHostConfig.setHost(server.start(0))
        BaseApplication.getBaseApplication().onCreateInit()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /** upload() blocks its caller, so it runs on a worker while the main looper delivers the credentials. */
    private fun upload(audio: AiOralRecordedAudio): Result<String> {
        var result: Result<String>? = null
        val worker = Thread { result = runCatching { AiOralCosAudioService(activity).upload(audio) } }
        worker.start()
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            worker.join(10)
        }
        return result!!
    }

    @Test
    fun theAnswerIsPutInTheBucket_noCredentialsFailsWithItsCode() {
        val answer = File(activity.cacheDir, "answer.aac").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val audio = AiOralRecordedAudio(answer.absolutePath, 2_000L)

        val refused = upload(audio).exceptionOrNull()
        assertEquals("audio upload failed: 1002", refused?.message)

        server.hold(CREDENTIALS, JSONObject().put("dwUrl", server.url("/bucket/")).put("filename", "q7-answer.aac")
            .put("credentials", JSONObject().put("sessionToken", "tmp")))
        val url = upload(audio).getOrThrow()
        assertEquals(server.url("/bucket/q7-answer.aac"), url)
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), URL(url).readBytes())
        val asked = server.requests().last { it.path == CREDENTIALS }
        assertEquals("audio", asked.params["unit"])
        assertEquals("aac", asked.params["filetype"])

        answer.delete()
        assertTrue(upload(audio).exceptionOrNull() is IllegalArgumentException)
    }

    private companion object {
        const val CREDENTIALS = "/jxoss/bucket/initcredentials"
    }
}
