package com.dradenor.yike.mvp.plugin.ppt.capture.input;

import app.api.PlayerCallback;

/** What the capture asks of the room: a screenshot of a remote stream, saved at the path. */
public interface CaptureRequest {
    void takeRemoteScreenShot(String streamId, PlayerCallback playerCallback, String path);
}
