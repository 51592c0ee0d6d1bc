package com.syronix.camel.cameraview;

/** A width and height in pixels: a preview or picture size, or an aspect ratio. */
public class CameraSize {
    private final int width;
    private final int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
