package com.baidu.homework.common.camera.strategy;

import android.graphics.Point;
import android.hardware.Camera;

/** Chooses the camera's preview size for a screen and its picture size for a preview. */
public interface ICameraSizeStrategy {
    Camera.Size getPreviewSize(Camera.Parameters parameters, Point screen);

    Camera.Size getPictureSize(Camera.Parameters parameters, Camera.Size previewSize);
}
