package buffer;

/** Holder of the pool callback that a decoder's output buffers return themselves through. */
public final class DemoAppContext {
    private DemoAppContext() {
    }

    /** Takes back a buffer that its user has finished with, so that it can be handed out again. */
    public interface Recycler<T> {
        void recycle(T item);
    }
}
