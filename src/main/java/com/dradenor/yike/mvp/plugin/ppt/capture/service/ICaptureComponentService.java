package com.dradenor.yike.mvp.plugin.ppt.capture.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/** The classroom screenshot, and the layers the courseware page hands in for it. */
public interface ICaptureComponentService extends ComponentServiceMarker {
    void resetCapture();

    void doCapture(boolean z);

    void setCocosImageBase64(String base64);

    void setCocosImagePath(String path, int width, int height);

    void setCocosStyle(boolean cocosStyle);

    void setPaintNotesBase64(String base64, String whiteboardType);

    void setZhibo(boolean zhibo);
}
