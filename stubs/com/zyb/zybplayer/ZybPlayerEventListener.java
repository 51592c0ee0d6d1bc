// Stand-in for the maker's video player SDK (com.zyb.zybplayer.ZybPlayerEventListener): hears one
// player's events.
package com.zyb.zybplayer;

import java.nio.ByteBuffer;

public interface ZybPlayerEventListener {
    void onPrepared(int playerId);

    void onFirstVideoOrAudio(int playerId, int costMs);

    void onBufferStart(int playerId);

    void onBufferEnd(int playerId, int cost);

    void onSeekCompleted(int playerId);

    void onCompleted(int playerId);

    void onStopped(int playerId);

    void onError(int playerId, int code, String message);

    void onInterupted(int playerId, int position);

    void onVideoRender(int playerId, int time);

    void onVideoSizeChange(int playerId, int width, int height);

    void onCaptureComplete(int playerId, int errCode, String savePath);

    void onSeiData(int playerId, ByteBuffer data, int length);

    void onSignal(int playerId, long signalId, long signalTs, int data);
}
