package websocket;

/** Where a {@link WebSocketClient} is in its life: made, opening handshake, open, closing, closed. */
public enum ConnectionState {
    CREATED,
    CONNECTING,
    OPEN,
    CLOSING,
    CLOSED
}
