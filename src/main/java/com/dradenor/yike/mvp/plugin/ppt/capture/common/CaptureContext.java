package com.dradenor.yike.mvp.plugin.ppt.capture.common;

/**
 * The layers the page hands in for the next capture: the Cocos picture (base64, or a file with its
 * size), the paint notes (base64), and whether the page is a Cocos or a live (zhibo) page.
 */
public class CaptureContext {
    public String cocosBase64;
    public String captureTempPath;
    public int captureWidth;
    public int captureHeight;
    public String paintBase64;
    public boolean isCocosStyle;
    public boolean isZhibo;

    public void setCocsBase64(String base64) {
        cocosBase64 = base64;
    }

    public void setCaptureTempPath(String path, int width, int height) {
        captureTempPath = path;
        captureWidth = width;
        captureHeight = height;
    }

    public void setCocosStyle(boolean cocosStyle) {
        isCocosStyle = cocosStyle;
    }

    public void setPaintBase64(String base64) {
        paintBase64 = base64;
    }

    public void setZhibo(boolean zhibo) {
        isZhibo = zhibo;
    }

    /** Drops the layers of the last capture. */
    public void reset() {
        cocosBase64 = null;
        captureTempPath = null;
        captureWidth = 0;
        captureHeight = 0;
        paintBase64 = null;
    }
}
