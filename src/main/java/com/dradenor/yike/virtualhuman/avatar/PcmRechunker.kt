package com.dradenor.yike.virtualhuman.avatar

/**
 * Turns an arbitrary-size PCM byte stream into fixed-size frames
 * ([DEFAULT_CHUNK_SIZE] bytes unless another chunk size is given).
 */
class PcmRechunker(private val chunkSize: Int = DEFAULT_CHUNK_SIZE) {

    companion object {
        const val DEFAULT_CHUNK_SIZE = 5120
        private val EMPTY = ByteArray(0)
    }

    init {
        require(chunkSize > 0) { "chunkSize must be positive, got $chunkSize" }
    }

    /** Buffered leftover < chunkSize, carried across submit() calls. */
    private var pending: ByteArray = EMPTY

    fun reset() {
        pending = EMPTY
    }

    /**
     * Splits [pcm] (plus any previously buffered leftover) into
     * [chunkSize]-byte pieces and invokes [onChunk] for each. On
     * [isFinal]=true, flushes the trailing leftover as one final piece
     * (possibly shorter than [chunkSize], possibly empty) and resets, so the
     * next submit starts fresh.
     */
    fun submit(pcm: ByteArray, isFinal: Boolean, onChunk: (ByteArray, Boolean) -> Unit) {
        // When nothing is buffered, the input is used as is and not concatenated. Emitted pieces
        // are always fresh copies, so the caller's array is never handed out.
        val all = if (pending.isEmpty()) pcm else pending + pcm
        var offset = 0
        // With chunkSize 5120, 12000 bytes yield two full chunks (10240 bytes), and 1760 bytes are
        // carried over.
        while (all.size - offset >= chunkSize) {
            onChunk(all.copyOfRange(offset, offset + chunkSize), false)
            offset += chunkSize
        }
        val leftover = if (offset == all.size) EMPTY else all.copyOfRange(offset, all.size)
        if (isFinal) {
            // This is emitted even when empty, so every final submit produces exactly one
            // isFinal=true callback.
            onChunk(leftover, true)
            pending = EMPTY
        } else {
            pending = leftover
        }
    }
}
