package com.dradenor.yike.mvp.plugin.digitalhuman

import com.baidu.homework.FirstStart
import com.baidu.homework.SignIn
import com.baidu.homework.base.BaseApplication
import com.baidu.homework.base.ServerHostConfig
import com.dradenor.yike.mvp.plugin.digitalhuman.orchestrator.DhTokenLoader
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/** The interaction's connection: a token from the server opens it at the app's AI host; no token, no connection. */
@RunWith(RobolectricTestRunner::class)
class DhTokenLoaderTest {
    private val server = ApiServer()

    @After
    fun tearDown() {
        server.stop()
        FirstStart.restore()
    }

    private fun load(): Pair<String?, Boolean> {
        var params: String? = null
        var failed = false
        DhTokenLoader().load({ params = it }, { failed = true })
        SignIn.waitFor { params != null || failed }
        return params to failed
    }

    @Test
    fun aTokenGivesTheConnectParams_anEmptyTokenOrAnErrorFails() {
        val host = server.start(0)
        ServerHostConfig.setHost(host)
        BaseApplication.getBaseApplication().onCreateInit()
        server.hold(PATH, JSONObject().put("token", "tk-1"))

        val (params, failed) = load()
        val json = JSONObject(params!!)
        assertEquals(false, failed)
        assertEquals("tk-1", json.getString("token"))
        assertEquals("wss://" + host.removePrefix("http://") + "/classai/ws/connect", json.getString("url"))
        assertEquals(3, json.getInt("reconnect_max_count"))
        assertEquals(10, json.getInt("ping_interval_secs"))

        server.hold(PATH, JSONObject().put("token", ""))
        val empty = load()
        assertNull(empty.first)
        assertTrue(empty.second)

        server.fail(PATH, 500, "busy")
        val error = load()
        assertNull(error.first)
        assertTrue(error.second)
    }

    private companion object {
        const val PATH = "/classai/api/v1/starttoken"
    }
}
