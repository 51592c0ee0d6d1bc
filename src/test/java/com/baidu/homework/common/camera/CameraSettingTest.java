package com.baidu.homework.common.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraSettingTest {
    @Test
    public void previewTakesTheLargestSizeOfTheScreenRatioThatFits() {
        Camera.Parameters parameters = Camera.open().getParameters();
        ShadowCamera.ShadowParameters shadow = Shadow.extract(parameters);
        shadow.initSupportedPreviewSizes();
        shadow.addSupportedPreviewSize(2560, 1440);
        shadow.addSupportedPreviewSize(1920, 1080);
        shadow.addSupportedPreviewSize(1280, 720);
        shadow.addSupportedPreviewSize(1440, 1080);

        Camera.Size preview = CameraSetting.getPreviewSize(parameters, new Point(1080, 1920));

        assertEquals(1920, preview.width);
        assertEquals(1080, preview.height);

        Camera.Size picture = CameraSetting.getPictureSize(parameters, preview);
        assertTrue(parameters.getSupportedPictureSizes().contains(picture));
    }

}
