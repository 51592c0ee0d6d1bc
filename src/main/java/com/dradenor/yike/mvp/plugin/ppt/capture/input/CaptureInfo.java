package com.dradenor.yike.mvp.plugin.ppt.capture.input;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;

/**
 * One capture: whether the room's view is drawn, whether the class is live (then the stream
 * streamId is shot too), whether the teacher camera is full screen, and the room kind.
 */
public class CaptureInfo {
    public final boolean captureContainer;
    public final boolean isLiving;
    public final boolean isCameraFullScreen;
    public final PluginType pluginType;
    public final String streamId;

    public CaptureInfo(boolean captureContainer, boolean isLiving, boolean isCameraFullScreen, PluginType pluginType,
                       String streamId) {
        this.captureContainer = captureContainer;
        this.isLiving = isLiving;
        this.isCameraFullScreen = isCameraFullScreen;
        this.pluginType = pluginType;
        this.streamId = streamId;
    }
}
