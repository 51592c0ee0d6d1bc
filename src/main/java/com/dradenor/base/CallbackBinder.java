package com.dradenor.base;

/**
 * Binds a result to a {@link Callback}, so the delivery can run later as a Runnable.
 */
public final class CallbackBinder {

    private CallbackBinder() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Runnable bind(final Callback callback, final Object result) {
        return new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
    }
}
