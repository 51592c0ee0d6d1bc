package priteria.session

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log

/**
 * Microphone capture for the avatar gate: 16 kHz mono 16-bit PCM read on its own thread in 20 ms
 * chunks and handed to [onChunk]; stop ends the read loop, sends an empty last chunk and then calls
 * [onStopped] from the capture thread.
 */
class AudioCapture(
    private val onChunk: (ByteArray, Boolean) -> Unit,
    private val onStopped: () -> Unit,
) {
    @Volatile
    private var running = false
    private var thread: Thread? = null

    @SuppressLint("MissingPermission")
    fun start() {
        if (running) return
        running = true
        thread = Thread({ capture() }, "gvh-mic").apply { isDaemon = true; start() }
    }

    fun stop() {
        running = false
    }

    private fun capture() {
        val chunkBytes = SAMPLE_RATE / 50 * 2
        var record: AudioRecord? = null
        try {
            val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            record = AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, chunkBytes * 4)
            )
            record.startRecording()
            val buffer = ByteArray(chunkBytes)
            while (running) {
                val n = record.read(buffer, 0, buffer.size)
                if (n < 0) break
                if (n > 0) onChunk(buffer.copyOf(n), false)
            }
        } catch (t: Throwable) {
            Log.w(TAG, "mic capture failed: ${t.message}")
        } finally {
            running = false
            try {
                record?.stop()
            } catch (_: Throwable) {
            }
            record?.release()
            onChunk(ByteArray(0), true)
            onStopped()
        }
    }

    private companion object {
        const val TAG = "gvh_android"
        const val SAMPLE_RATE = 16000
    }
}
