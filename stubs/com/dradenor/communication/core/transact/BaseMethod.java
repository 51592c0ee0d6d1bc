// Stand-in for the maker's cross-process library (com.dradenor.communication.core.transact
// .BaseMethod): a method that one process of the app calls in another. The app runs in one
// process here, so a call runs the method in this process, on the main thread.
package com.dradenor.communication.core.transact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseMethod {

    /** Runs the call that another process sent, and answers it. */
    public abstract Bundle receiverFromClient(Bundle bundle);

    /** Sends a call to the method class in the main process. */
    public static void transferServer(Class<? extends BaseMethod> method, Bundle bundle) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                method.getDeclaredConstructor().newInstance().receiverFromClient(bundle);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot run " + method.getName(), e);
            }
        });
    }
}
