// Stand-in for the maker's Cronet copy (com.dradenor.org.chromium.net.WebSocketListener): hears a web
// socket's events.
package com.dradenor.org.chromium.net;

public abstract class WebSocketListener {
    public void onOpen(WebSocket webSocket, WebSocketResponse response) {
    }

    public void onMessage(WebSocket webSocket, String text) {
    }

    public void onMessage(WebSocket webSocket, byte[] bytes) {
    }

    public void onClosing(WebSocket webSocket, int code, String reason) {
    }

    public void onClosed(WebSocket webSocket, int code, String reason) {
    }

    public void onFailure(WebSocket webSocket, String errorMessage, WebSocketResponse response) {
    }
}
