package com.baidu.homework.livecommon.baseroom.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.stat.StatCapture;

@RunWith(RobolectricTestRunner.class)
public class MixStatUtilTest {
    private static final long LESSON = 7_700_123L;

    @After
    public void stopCapture() {
        StatCapture.uninstall();
    }

    @Test
    public void oneRoomEntryIsReportedOnceWithItsPhasesAndSizes() {
        BaseApplication.getBaseApplication().onCreateInit();
        StatCapture stats = StatCapture.install();
        for (LivePhaseType phase : LivePhaseType.values()) {
            MixStatUtil.storePhase(LESSON, phase);
        }
        MixStatUtil.storeInfo(LESSON, DownloadSizeType.TOTAL_SIZE, "2048");

        MixStatUtil.doStat(5L, LESSON, 9L);
        int event = stats.names.indexOf("C9D_377");
        assertTrue(stats.names.toString(), event >= 0);
        assertEquals("2048", stats.valueOf(event, "ct"));
        assertEquals("the first entry of a lesson", "1", stats.valueOf(event, "is"));
        assertEquals(String.valueOf(LESSON), stats.valueOf(event, "lessonID"));
        assertTrue(Long.parseLong(stats.valueOf(event, "end")) >= Long.parseLong(stats.valueOf(event, "start")));

        MixStatUtil.doStat(5L, LESSON, 9L);
        assertEquals("a reported entry is not sent again", event, stats.names.lastIndexOf("C9D_377"));
    }
}
