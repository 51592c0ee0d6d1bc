package app.speech.gate;

/**
 * A classroom request's callback (flowcallback.ResultCallback) for callers that only hear the
 * result and the error: onStart does nothing unless overridden.
 */
public interface ResultCallback<T> extends flowcallback.ResultCallback<T> {
    @Override
    default void onStart() {
    }
}
