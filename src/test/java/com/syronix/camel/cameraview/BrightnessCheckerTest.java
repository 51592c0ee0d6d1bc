package com.syronix.camel.cameraview;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrightnessCheckerTest {

    @Test
    public void darkFrameIsReportedAndLitFrameIsNot() {
        byte[] dark = new byte[640 * 480];
        Arrays.fill(dark, (byte) 20);
        byte[] lit = new byte[640 * 480];
        Arrays.fill(lit, (byte) 200);
        assertEquals(1, BrightnessChecker.checkDarkness(dark, 640, 640, 480));
        assertEquals(0, BrightnessChecker.checkDarkness(lit, 640, 640, 480));
        // Luminance bytes are unsigned: 0xC8 is bright, not negative.
        byte[] high = new byte[50];
        Arrays.fill(high, (byte) 0xC8);
        assertEquals(0, BrightnessChecker.checkDarkness(high, 10, 10, 5));
    }
}
