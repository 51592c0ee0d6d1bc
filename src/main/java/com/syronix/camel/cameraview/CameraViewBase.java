/*
 * Holds view state shared by camera view implementations: orientation, view width and height,
 * rotation and a maximum size. Each value starts at -1 until its setter is called. Subclasses
 * supply the logic that picks a CameraSize from a candidate list for a given aspect ratio.
 */
package com.syronix.camel.cameraview;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.log.Logger;
import com.dradenor.log.LoggerFactory;

import java.util.ArrayList;

public abstract class CameraViewBase {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private static final Logger logger;

    static {
        logger = LoggerFactory.getLogger("ZybCameraViewDebug");
    }

    protected int orientation = -1;
    protected int width = -1;
    protected int height = -1;
    /**
     * rotation
     */
    protected int rotation = -1;

    /**
     * Upper bounds set together through setMaxSize; they stay -1 until that call.
     */
    protected int maxWidth = -1;
    protected int maxHeight = -1;

    /**
     * Package-private abstract methods, so only subclasses in this package can implement them;
     * each returns one CameraSize taken from choices for the given aspectRatio.
     */
    abstract CameraSize chooseBestSize(ArrayList<CameraSize> choices, CameraSize aspectRatio);

    abstract CameraSize chooseFallbackSize(ArrayList<CameraSize> choices, CameraSize aspectRatio);

    /**
     * set the rotation angle
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * set orientation
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Does nothing by default; subclasses override it to receive the preview and picture size
     * lists, the chosen preview size and an attribute string.
     */
    public void notifySizes(ArrayList<CameraSize> sizes, ArrayList<CameraSize> pictures, CameraSize previewSize, String attribute) {
    }

    public void setMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }
}
