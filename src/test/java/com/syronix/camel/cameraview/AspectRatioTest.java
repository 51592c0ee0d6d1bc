package com.syronix.camel.cameraview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AspectRatioTest {

    @Test
    public void ratiosAreReducedCachedAndMatchSizes() {
        AspectRatio wide = AspectRatio.of(1280, 720);
        assertSame(AspectRatio.of(16, 9), wide);
        assertTrue(wide.matchesSize(new CpuUtil(1920, 1080)));
        assertFalse(wide.matchesSize(new CpuUtil(640, 480)));
        assertEquals(1, wide.compareByValue(AspectRatio.of(4, 3)));
        assertEquals(0, wide.compareByValue(AspectRatio.of(32, 18)));
    }
}
