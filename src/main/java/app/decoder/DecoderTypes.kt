package app.decoder

/** A NAL unit's payload range [start, end) in a buffer, after its start code. */
data class NalRange(val start: Int, val end: Int)

/** Picture size in pixels, as read from an SPS. */
data class FrameSize(val width: Int, val height: Int)

/** The kind of decoder backend, named in the decode logs. */
enum class DecoderBackendType {
    HARDWARE_MEDIACODEC
}
