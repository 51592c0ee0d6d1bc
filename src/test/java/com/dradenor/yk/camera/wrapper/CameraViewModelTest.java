package com.dradenor.yk.camera.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraViewModelTest {
    @Test
    public void sensorFlagIsSharedWithinTheScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraViewModel model = CameraViewModel.get(activity);
        assertSame(model, CameraViewModel.get(activity));
        assertEquals(false, model.getShouldDispatchSensorEventLiveData().getValue());
        model.getShouldDispatchSensorEventLiveData().setValue(true);
        assertEquals(true, CameraViewModel.get(activity).getShouldDispatchSensorEventLiveData().getValue());
    }
}
