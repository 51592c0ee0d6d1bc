package com.syronix.camel.cameraview;

/** The settings handed to an opened camera: which camera, the preview and picture sizes, the flash. */
public class CameraConfig {
    private int cameraFacing;
    private int previewWidth;
    private int previewHeight;
    private int pictureWidth;
    private int pictureHeight;
    private int flashMode;

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public void setPictureSize(int width, int height) {
        this.pictureWidth = width;
        this.pictureHeight = height;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }
}
