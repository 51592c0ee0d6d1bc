package com.baidu.homework.livecommon.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveHelperTest {

    @Test
    public void durationsAndScoresAreFormatted() {
        assertEquals("00:00", LiveHelper.formatDuration(0));
        assertEquals("01:05", LiveHelper.formatDuration(65));
        assertEquals("62:05", LiveHelper.formatDuration(3725));
        assertEquals("0.07", LiveHelper.formatHundredths(7));
        assertEquals("1.5", LiveHelper.formatHundredths(150));
        assertEquals("3", LiveHelper.formatHundredths(300));
        assertEquals("0", LiveHelper.formatHundredths(-4));
    }
}
