package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.baidu.homework.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import logreport.LogReportUtils;

@RunWith(RobolectricTestRunner.class)
public class LaunchLogUtilTest {
    @Before
    public void startApp() {
        BaseApplication.getBaseApplication().onCreateInit();
        ShadowLog.clear();
    }

    @Test
    public void coldBootTimesGoToTheLaunchLogUnlessOverFifteenSeconds() {
        LogReportUtils.logColdBootTime(100, 200, 300, 0, 16_000, 0);
        assertTrue(ShadowLog.getLogsForTag("LaunchLog").isEmpty());

        LogReportUtils.logColdBootTime(100, 200, 300, 0, 1_200, 0);
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("LaunchLog");
        assertEquals(1, lines.size());
        assertEquals(Log.DEBUG, lines.get(0).type);
        assertTrue(lines.get(0).msg.contains("total_time: 1200"));
    }
}
