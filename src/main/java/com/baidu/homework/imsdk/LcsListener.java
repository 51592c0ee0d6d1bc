package com.baidu.homework.imsdk;

/** Hears LcsManager's long connection: its state and the signal messages it brings. */
public interface LcsListener extends SignalMessageListener {
    void onOpen();

    void onClose();

    void onConnecting();

    void onReconnecting();

    /** Reconnecting has given up; nothing needs to happen by default. */
    default void onReconnectFailed() {
    }

    void onSend(String handler, int mid, String content, int contentType);

    /** The connection moved to another data centre (its host, sign and wss address). */
    default void onIdcChanged(String host, String connSign, String wssHost, int wssPort) {
    }

    /** A heartbeat was sent. */
    default void onPing() {
    }

    /** The server answered a heartbeat. */
    default void onPong() {
    }

    /** The connection moved to another data centre (its ws and wss addresses). */
    default void onChangeIdc(String wsHost, int wsPort, String wssHost, int wssPort) {
    }
}
