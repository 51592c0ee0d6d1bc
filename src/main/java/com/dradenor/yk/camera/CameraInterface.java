package com.dradenor.yk.camera;

/**
 * The camera as the photo screens use it.
 */
public interface CameraInterface {

    /** What the camera reports while it runs. */
    interface CameraStatusCallback {
        void onCameraOpenComplete();

        void onCameraOpenFailed(String error);

        void onFocusFailed();

        void onCameraLightChange(boolean isLow);
    }
}
