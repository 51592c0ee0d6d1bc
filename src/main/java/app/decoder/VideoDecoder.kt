package app.decoder

/**
 * A decoder backend fed with Annex-B access units.
 */
interface VideoDecoder {
    /** Queues one access unit; false when it could not be decoded. */
    fun queueAnnexB(annexB: ByteArray, ptsUs: Long): Boolean

    fun flush()

    fun release()
}
