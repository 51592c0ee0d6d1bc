package com.syronix.camel;

/**
 * The settings a camera runs with: which camera (0 back, 1 front), the preview and picture sizes
 * (0 means the camera's own choice), the flash mode (0 off) and the zoom (0 to 100; 0 means none).
 */
public class CameraParams {
    private int cameraFacing;
    private int previewWidth;
    private int previewHeight;
    private int pictureWidth;
    private int pictureHeight;
    private int flashMode;
    private int zoom;

    public int getCameraFacing() {
        return cameraFacing;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public int getZoom() {
        return zoom;
    }
}
