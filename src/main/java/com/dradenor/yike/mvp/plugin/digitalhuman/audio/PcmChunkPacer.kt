/*
 * Splits PCM into CHUNK_BYTES pieces and delivers them to onChunk one at a time on its own
 * HandlerThread, with CHUNK_INTERVAL_MS between deliveries. enqueue splits the data on the
 * caller's thread and posts the pieces to the worker. onEnqueue queues them and starts a drain if
 * none is running, and drainNext delivers a chunk and reschedules itself until the queue is empty.
 * The queue, the flag and the counters are touched only on the worker thread.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.audio

import android.os.Handler
import android.os.HandlerThread
import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog
import java.util.ArrayDeque

/**
 * 把 PCM 切成 CHUNK_BYTES 大小的块，在工作线程上每隔 CHUNK_INTERVAL_MS 依次回调 onChunk。
 */
class PcmChunkPacer(
    private val ownerTag: String,
    private val streamName: String,
    private val onChunk: (ByteArray, Boolean) -> Unit
) {
    companion object {
        /**
         * Together these give at most one 5120-byte chunk per 160 ms, about 32000 bytes per second
         * once a drain is running.
         */
        const val CHUNK_BYTES = 5120
        const val CHUNK_INTERVAL_MS = 160L
    }

    private val workerThread = HandlerThread("pcm-pacer-$streamName").apply { start() }
    private val handler = Handler(workerThread.looper)
    private val pendingChunks = ArrayDeque<Pair<ByteArray, Boolean>>()
    /**
     * True while a drainNext chain is running or scheduled; this stops a second enqueue from
     * starting a parallel chain that would deliver twice as fast.
     */
    private var draining = false
    private var deliveredChunkCount = 0
    private var deliveredByteCount = 0L

    fun enqueue(pcm: ByteArray, isFinal: Boolean) {
        val chunks = splitToChunks(pcm, isFinal)
        val inputBytes = pcm.size
        handler.post {
            onEnqueue(chunks, isFinal, inputBytes)
        }
    }

    private fun onEnqueue(chunks: List<Pair<ByteArray, Boolean>>, isFinal: Boolean, inputBytes: Int) {
        for (item in chunks) {
            pendingChunks.addLast(item)
        }
        if (draining) {
            return
        }
        draining = true
        if (pendingChunks.isNotEmpty()) {
            DhLog.L_LOGIC.i(
                ownerTag,
                "[PACE][$streamName] start pending=${pendingChunks.size} final=$isFinal inputBytes=$inputBytes"
            )
        }
        drainNext()
    }

    fun release() {
        // Drops every pending post, including queued enqueues and the next drainNext, then resets
        // state on the worker. The thread keeps running, so the pacer can take new data
        // afterwards.
        handler.removeCallbacksAndMessages(null)
        handler.post {
            pendingChunks.clear()
            draining = false
            deliveredChunkCount = 0
            deliveredByteCount = 0L
        }
    }

    private fun splitToChunks(pcm: ByteArray, isFinal: Boolean): List<Pair<ByteArray, Boolean>> {
        // Empty input still yields one empty chunk, so an empty final call still reaches onChunk
        // with isFinal set.
        if (pcm.size == 0) {
            return listOf(ByteArray(0) to isFinal)
        }
        val chunks = ArrayList<Pair<ByteArray, Boolean>>()
        var offset = 0
        while (offset < pcm.size) {
            val end = minOf(offset + CHUNK_BYTES, pcm.size)
            // Only the last piece carries isFinal; for example, 12000 bytes marked final become
            // 5120, 5120 and 1760 bytes, flagged false, false and true.
            chunks.add(pcm.copyOfRange(offset, end) to (isFinal && end == pcm.size))
            offset = end
        }
        return chunks
    }

    private fun drainNext() {
        if (pendingChunks.isEmpty()) {
            draining = false
            return
        }
        val item = pendingChunks.removeFirst()
        val chunk = item.first
        val chunkIsFinal = item.second
        deliveredChunkCount++
        deliveredByteCount += chunk.size
        // The first chunk is always logged as firstChunk, even when it is also final, so a
        // single-chunk stream never logs finalChunk.
        when {
            deliveredChunkCount == 1 -> {
                DhLog.L_LOGIC.i(
                    ownerTag,
                    "[PACE][$streamName] firstChunk size=${chunk.size} final=$chunkIsFinal"
                )
            }

            chunkIsFinal -> {
                DhLog.L_LOGIC.i(
                    ownerTag,
                    "[PACE][$streamName] finalChunk size=${chunk.size} totalChunks=$deliveredChunkCount totalBytes=$deliveredByteCount"
                )
            }
        }
        onChunk(chunk, chunkIsFinal)
        // When the queue empties, draining is cleared instead of scheduling another tick, so the
        // next enqueue delivers at once, with no 160 ms gap.
        if (pendingChunks.isEmpty()) {
            draining = false
            return
        }
        handler.postDelayed({
            drainNext()
        }, CHUNK_INTERVAL_MS)
    }
}
