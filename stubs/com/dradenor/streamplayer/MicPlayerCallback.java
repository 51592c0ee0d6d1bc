// Stand-in for the maker's stream player library (com.dradenor.streamplayer.MicPlayerCallback):
// hears the events of a co-host (mic) connection.
package com.dradenor.streamplayer;

import java.util.HashMap;

public interface MicPlayerCallback {
    void onMicConnected(String uid, String streamId, int signNo);

    void onMicDisconnected(String uid, String reason);

    void onMicFailed(int errorCode, String message, MicPlayer.MicPlayerState state);

    void onMicTrace(int code, String message);

    void onMicVolumes(HashMap<String, String> volumes);

    void onScreenshot(int width, int height, byte[] data);

    void onUpdateSuccess();
}
