package com.dradenor.yike.mvp.plugin.digitalhuman

import com.baidu.homework.SignIn
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.PcmChunkPacer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.Collections

/** PCM goes out in 5120-byte chunks, one every 160 ms, only the last of a final piece marked final. */
@RunWith(RobolectricTestRunner::class)
class PcmChunkPacerTest {
    private val chunks = Collections.synchronizedList(mutableListOf<Pair<Int, Boolean>>())

    private fun awaitCount(count: Int) {
        SignIn.waitFor { chunks.size >= count }
        Thread.sleep(30)
        assertEquals(count, chunks.size)
    }

    @Test
    fun chunksArePacedAndOnlyTheLastIsFinal() {
        val pacer = PcmChunkPacer("test", "tts") { pcm, final -> chunks += pcm.size to final }
        pacer.enqueue(ByteArray(12000), true)
        awaitCount(1)
        ShadowSystemClock.advanceBy(Duration.ofMillis(159))
        awaitCount(1)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        awaitCount(2)
        ShadowSystemClock.advanceBy(Duration.ofMillis(160))
        awaitCount(3)
        assertEquals(listOf(5120 to false, 5120 to false, 1760 to true), chunks.toList())

        pacer.enqueue(ByteArray(0), true)
        awaitCount(4)
        assertEquals("a bare end marker still goes out", 0 to true, chunks[3])
        pacer.enqueue(ByteArray(6000), false)
        awaitCount(5)
        pacer.release()
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        awaitCount(5)
        assertEquals("release drops what is still queued", 5120 to false, chunks[4])
    }
}
