// Stand-in for the maker's cross-process library (com.dradenor.communication.core.connect.listener
// .IServerConnect): hears that the connection to the main process is up.
package com.dradenor.communication.core.connect.listener;

public interface IServerConnect {
    void onServerConnected();
}
