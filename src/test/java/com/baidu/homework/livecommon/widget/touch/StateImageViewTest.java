package com.baidu.homework.livecommon.widget.touch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StateImageViewTest {
    @Test
    public void pressedImageIsDimmed() {
        StateImageView view = new StateImageView(RuntimeEnvironment.getApplication());
        view.setPressed(true);
        assertEquals(0.6f, view.getAlpha(), 0.001f);
        view.setPressed(false);
        assertEquals(1f, view.getAlpha(), 0.001f);
    }
}
