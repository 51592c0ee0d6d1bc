package com.dradenor.yike.mvp.plugin.digitalhuman

import app.stat.StatCapture
import com.baidu.homework.base.BaseApplication
import com.baidu.homework.base.ServerHostConfig
import com.dradenor.yike.mvp.plugin.digitalhuman.nlog.DhTechStatCollector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import server.ApiServer
import java.time.Duration

/** One GVH_DH_001 a round: ready with its cost, an SDK error that a later ready does not undo, nothing before init. */
@RunWith(RobolectricTestRunner::class)
class DhTechStatCollectorTest {
    private val server = ApiServer()
    private lateinit var stats: StatCapture

    @Before
    fun setUp() {
        ServerHostConfig.setHost(server.start(0))
        BaseApplication.getBaseApplication().onCreateInit()
        stats = StatCapture.install()
    }

    @After
    fun tearDown() {
        StatCapture.uninstall()
        server.stop()
    }

    private fun sent(): List<Int> = stats.names.indices.filter { stats.names[it].contains("GVH_DH_001") }

    @Test
    fun oneReportARound_readyCostAndErrorsKept() {
        DhTechStatCollector(112).apply { markReady(); flush() }
        assertEquals("no init, no report", 0, sent().size)

        val ready = DhTechStatCollector(113)
        ready.markInit()
        ShadowSystemClock.advanceBy(Duration.ofMillis(850))
        ready.markReady()
        ready.flush()
        ready.markSdkError(7)
        ready.flush()
        assertEquals(1, sent().size)
        val first = sent()[0]
        assertEquals("113", stats.valueOf(first, "interactType"))
        assertEquals("0", stats.valueOf(first, "result"))
        assertEquals("850", stats.valueOf(first, "readyCost"))

        val failed = DhTechStatCollector(114)
        failed.markInit()
        failed.markSdkError(7)
        failed.markReady()
        failed.markUserExit()
        failed.flush()
        val second = sent()[1]
        assertEquals("2", stats.valueOf(second, "result"))
        assertEquals("7", stats.valueOf(second, "errorCode"))
        assertEquals("0", stats.valueOf(second, "readyCost"))
    }
}
