package com.syronix.camel.cameraview;

/** A camera frame size in pixels, as the camera engine reports its preview and picture sizes. */
public class CpuUtil {
    private final int width;
    private final int height;

    public CpuUtil(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
