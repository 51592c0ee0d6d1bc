// Stand-in for the maker's stream player library (com.dradenor.streamplayer.LivePlayerCallback):
// hears a player's events.
package com.dradenor.streamplayer;

public interface LivePlayerCallback {
    void onLiveConnected(int player);

    void onLiveConnectFailed(int player, int errorCode);

    void onLiveDisconnect(int player);

    void onLivePlay(int code, int width, int height);

    void onLiveBuffering();

    void onLiveCompleted();

    void onFirstFrame();

    void onBufferAnalysis(int time, String bufferEvents);

    void onScreenshot(int width, int height, byte[] data);
}
