package com.baidu.homework.imsdk;

import cmix.ChatDanmuPlugin;
import websocket.ConnectCallback;

/** The long connection's events as LcsManager hears them from cmix.ConnectionHelper. */
public final class LcsConnection {
    private LcsConnection() {
    }

    /**
     * A ConnectCallback that takes the link quality as onConnectQuality and hears reconnects;
     * pings and pongs need no answer.
     */
    public interface ConnectListener extends ConnectCallback {
        void onConnectQuality(ChatDanmuPlugin quality, long time);

        void onReconnecting();

        void onReconnectFailed();

        @Override
        default void onQuality(ChatDanmuPlugin quality, long rttMs) {
            onConnectQuality(quality, rttMs);
        }

        @Override
        default void onPing() {
        }

        @Override
        default void onPongReceived() {
        }
    }
}
