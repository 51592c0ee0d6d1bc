// Stand-in for the maker's cross-process library (com.dradenor.communication.core.connect
// .IPCInvoker): checks that the main process can be called; with one process it always can.
package com.dradenor.communication.core.connect;

public final class IPCInvoker {
    private static final IPCInvoker INSTANCE = new IPCInvoker();

    private IPCInvoker() {
    }

    public static IPCInvoker getInstance() {
        return INSTANCE;
    }

    /** Throws when the main process can't be reached; it always can here. */
    public void check(String tag) {
    }
}
