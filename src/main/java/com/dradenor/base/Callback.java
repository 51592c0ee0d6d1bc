package com.dradenor.base;

/**
 * A result handed back once an asynchronous step ends.
 */
@FunctionalInterface
public interface Callback<T> {

    void onResult(T result);

    /**
     * A Runnable that delivers the given result to this callback when it runs, for posting the
     * delivery to a handler or executor.
     */
    default Runnable bind(T result) {
        return CallbackBinder.bind(this, result);
    }
}
