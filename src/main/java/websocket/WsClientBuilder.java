package websocket;

import java.io.IOException;
import java.net.URI;

import javax.net.ssl.SSLContext;

/** Makes {@link WebSocketClient}s for ws:// and wss:// URLs, with an optional TLS context. */
public class WsClientBuilder {
    private SSLContext sslContext;

    public WsClientBuilder setSslContext(SSLContext sslContext) {
        this.sslContext = sslContext;
        return this;
    }

    /** A client for the URL that is not connected yet; the timeout covers connect and handshake. */
    public WebSocketClient build(String url, int timeoutMs) throws IOException {
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad socket url: " + url, e);
        }
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (!scheme.equals("ws") && !scheme.equals("wss") || uri.getHost() == null) {
            throw new IOException("not a ws:// or wss:// url: " + url);
        }
        return new WebSocketClient(uri, timeoutMs, sslContext);
    }
}
