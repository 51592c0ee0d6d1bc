/*
 * Adapts the imported socket class to the okhttp3 WebSocket interface by forwarding cancel and
 * send calls to it.
 */
package app.network;

import com.dradenor.org.chromium.net.WebSocket;

import okio.ByteString;

import zyb.okhttp3.Request;

public class WebSocketWrapper implements zyb.okhttp3.WebSocket {
    private final Request request;
    private final WebSocket socket;

    public WebSocketWrapper(Request request, WebSocket socket) {
        this.request = request;
        this.socket = socket;
    }

    @Override
    public void cancel() {
        socket.cancel();
    }

    @Override
    public boolean send(String text) {
        return socket.send(text);
    }

    @Override
    public boolean send(ByteString data) {
        // Binary payloads are converted to a byte array because the wrapped socket's send takes
        // raw bytes.
        return socket.send(data.toByteArray());
    }

}
