package com.dradenor.yike.mvp.plugin.camerafull;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONObject;

/**
 * The teacher's camera full-screen signals: OPEN puts the teacher camera over the lecture area,
 * CLOSE takes it back. No other file names these two codes.
 */
public class CameraFullScreenParser extends SignalConsumer {
    public static final int OPEN = 36140;
    public static final int CLOSE = 36141;
    private static final int[] CODES = {OPEN, CLOSE};

    private final CameraFullScreenPlugin plugin;

    public CameraFullScreenParser(CameraFullScreenPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getRegisterCode() {
        return CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (signNo == OPEN) {
            plugin.startCameraFullScreen();
        } else if (signNo == CLOSE) {
            plugin.endCameraFullScreen();
        }
    }
}
