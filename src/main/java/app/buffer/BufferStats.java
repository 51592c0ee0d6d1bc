package app.buffer;

/**
 * Per-buffer statistics that a decoder may attach to a GrowableBuffer; nothing is recorded yet.
 */
public final class BufferStats {
}
