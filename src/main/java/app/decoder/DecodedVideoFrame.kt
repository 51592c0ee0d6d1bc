package app.decoder

/**
 * 解码输出的一帧 I420 数据及其 pts（微秒）。
 */
data class DecodedVideoFrame(
    val width: Int,
    val height: Int,
    val i420: ByteArray,
    val ptsUs: Long,
)
