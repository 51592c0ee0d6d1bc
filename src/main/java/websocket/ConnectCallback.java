package websocket;

import cmix.ChatDanmuPlugin;

/** What the long-link helper tells its owner: open, close, pings sent, pongs and link quality. */
public interface ConnectCallback {
    void onOpen();

    void onClose();

    void onPing();

    void onPongReceived();

    /** The link quality judged from the last ping-pong round trip, and that time in ms. */
    void onQuality(ChatDanmuPlugin quality, long rttMs);
}
