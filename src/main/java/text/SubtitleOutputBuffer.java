package text;

/** A decoded subtitle and the time it starts; it goes back to its pool when used. */
public abstract class SubtitleOutputBuffer {
    public long timeUs;
    public long subsampleOffsetUs;
    private int flags;
    private Subtitle subtitle;

    public void setContent(long timeUs, Subtitle subtitle, long subsampleOffsetUs) {
        this.timeUs = timeUs;
        this.subtitle = subtitle;
        this.subsampleOffsetUs = subsampleOffsetUs == Long.MAX_VALUE ? timeUs : subsampleOffsetUs;
    }

    public final void addFlag(int flag) {
        flags |= flag;
    }

    public void clear() {
        flags = 0;
        timeUs = 0;
        subtitle = null;
    }

    public abstract void returnToPool();
}
