package text;

/** A subtitle sample to decode: its time and flags (1: decode only, 4: end of stream). */
public class SubtitleInputBuffer {
    public static final int FLAG_DECODE_ONLY = 1;
    public static final int FLAG_END_OF_STREAM = 4;

    public long timeUs;
    private int flags;

    public final boolean isDecodeOnly() {
        return (flags & FLAG_DECODE_ONLY) != 0;
    }

    public final boolean isEndOfStream() {
        return (flags & FLAG_END_OF_STREAM) != 0;
    }

    public void clear() {
        flags = 0;
        timeUs = 0;
    }
}
