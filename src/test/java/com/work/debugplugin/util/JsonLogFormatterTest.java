package com.work.debugplugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonLogFormatterTest {

    @Test
    public void jsonLogsAreBoxedAndOtherTextKept() throws JSONException {
        String boxed = JsonLogFormatter.format("{\"url\":\"https:\\/\\/a.example\\/x\",\"code\":0}");
        String[] lines = boxed.split("\n");
        assertTrue(lines[0].startsWith("\u2554"));
        assertTrue(lines[lines.length - 1].startsWith("\u255a"));
        assertTrue(boxed.contains("\u2551     \"url\": \"https://a.example/x\""));
        assertTrue(JsonLogFormatter.format("[1,2]").contains("\u2551     1,"));
        assertEquals("plain log", JsonLogFormatter.format("plain log"));
    }
}
