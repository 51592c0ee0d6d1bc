package websocket;

import cmix.ConnectionHelper;

/**
 * The long link's socket events, handed on to the one {@link ConnectionHelper}, whose connect
 * thread sets this listener on each client it builds.
 */
public class WsListener {
    /** ConnectionHelper's TYPE_SOCKET: text that came over the socket, not the short link. */
    private static final int TYPE_SOCKET = 1000;

    public void onStateChanged(WebSocketClient client, ConnectionState state) {
        ConnectionHelper.getInstance().onStateChanged(state);
    }

    public void onConnected(WebSocketClient client) {
        ConnectionHelper.getInstance().onConnected();
    }

    public void onDisconnected(WebSocketClient client, int code, String reason, boolean remote) {
        ConnectionHelper.getInstance().onCloseConnect(code, reason, remote, "socket");
    }

    public void onTextMessage(WebSocketClient client, String text) {
        ConnectionHelper.getInstance().onText(text, TYPE_SOCKET);
    }

    public void onBinaryMessage(WebSocketClient client, byte[] data) {
        ConnectionHelper.getInstance().onBinary(data);
    }

    public void onPongFrame(WebSocketClient client, byte[] payload) {
        ConnectionHelper.getInstance().onPong();
    }
}
