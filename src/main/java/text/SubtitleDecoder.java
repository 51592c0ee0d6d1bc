package text;

/**
 * Decodes subtitle samples: the caller takes an input buffer, fills and queues it, and takes the
 * decoded subtitles from output buffers as playback reaches their time.
 */
public interface SubtitleDecoder {
    void setPositionUs(long positionUs);

    SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException;

    void queueInputBuffer(SubtitleInputBuffer buffer) throws SubtitleDecoderException;

    SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException;

    void flush();

    void release();
}
