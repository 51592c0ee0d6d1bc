package com.dradenor.nlog.line;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class LinePreferenceTest {
    @Test
    public void processSuffixAndDayStart() {
        assertEquals("push", LinePreference.INSTANCE.extractPartAfterLastColon("com.app:push"));
        assertEquals("com.app", LinePreference.INSTANCE.extractPartAfterLastColon("com.app"));
        assertEquals("", LinePreference.INSTANCE.extractPartAfterLastColon("com.app:"));

        long dayStart = LinePreference.INSTANCE.generateLogDayTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dayStart);
        assertEquals(0, cal.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, cal.get(Calendar.MINUTE));
        assertEquals(0, cal.get(Calendar.MILLISECOND));
        long now = System.currentTimeMillis();
        // The day start is today's midnight: at most one day (plus a DST hour) before now.
        assertEquals(true, now >= dayStart && now - dayStart < 25L * 3600 * 1000);
    }
}
