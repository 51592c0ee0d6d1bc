package app.buffer;

/**
 * Base of the decode buffers: a set of flag bits that describe the buffer's content.
 */
public abstract class BaseBuffer {
    private int flags;

    /** Clears the flags. */
    public void reset() {
        flags = 0;
    }

    /** Whether every bit of flag is set. */
    protected final boolean isWithinLimit(int flag) {
        return (flags & flag) == flag;
    }
}
