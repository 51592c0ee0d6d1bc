// Stand-in for the maker's Cronet copy (com.dradenor.org.chromium.net.WebSocket): an open web socket.
package com.dradenor.org.chromium.net;

public abstract class WebSocket {
    public abstract boolean send(String text);

    public abstract boolean send(byte[] bytes);

    public abstract void cancel();
}
