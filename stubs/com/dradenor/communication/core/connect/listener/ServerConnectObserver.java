// Stand-in for the maker's cross-process library (com.dradenor.communication.core.connect.listener
// .ServerConnectObserver): tells its listeners when the connection to the main process is up. With
// one process the connection is always up, so a listener hears it as it registers.
package com.dradenor.communication.core.connect.listener;

public final class ServerConnectObserver {
    private static final ServerConnectObserver INSTANCE = new ServerConnectObserver();

    private ServerConnectObserver() {
    }

    public static ServerConnectObserver getInstance() {
        return INSTANCE;
    }

    public void register(IServerConnect listener) {
        if (listener != null) {
            listener.onServerConnected();
        }
    }
}
