package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveCommonUtilTest {

    @Test
    public void numbersParseOnlyFromPlainDigits() {
        assertEquals(42, NumberParseUtil.parseInt("42"));
        assertEquals(0, NumberParseUtil.parseInt("-5"));
        assertEquals(0, NumberParseUtil.parseInt("1.5"));
        assertEquals(0, NumberParseUtil.parseInt(null));
        assertEquals(12345678901L, NumberParseUtil.parseLong("12345678901"));
        assertEquals(0L, NumberParseUtil.parseLong("abc"));
    }

    @Test
    public void queryParamIsReplacedInPlaceOrAppended() {
        assertEquals("https://a.example/p?x=1&y=2",
                UriParamUtils.replaceOrAppendQueryParam("https://a.example/p?x=1", "y", "2"));
        assertEquals("https://a.example/p?x=9",
                UriParamUtils.replaceOrAppendQueryParam("https://a.example/p?x=1", "x", "9"));
        assertEquals("", UriParamUtils.replaceOrAppendQueryParam("", "x", "1"));
        Uri uri = Uri.parse("zyb://live?lessonId=77&flag=1");
        assertEquals(77L, UriParamUtils.getLongParam(uri, "lessonId"));
        assertEquals(5, UriParamUtils.getIntParam(uri, "missing", 5));
    }

    @Test
    public void secondClickWithinHalfASecondIsRapid() {
        RapidClickChecker.isRapidClick();
        assertTrue(RapidClickChecker.isRapidClick());
    }

    @Test
    public void timingBucketMeasuresElapsedTime() throws InterruptedException {
        TimingCache cache = TimingCache.getInstance();
        cache.startTiming("enter");
        Thread.sleep(20);
        assertTrue(cache.stopTiming("enter") >= 15);
        assertEquals(0, cache.stopTiming("never-started"));
    }

    @Test
    public void shareResultBecomesPageJson() throws Exception {
        AtomicReference<JSONObject> got = new AtomicReference<>();
        ShareCallbackAdapter adapter = new ShareCallbackAdapter(got::set);
        adapter.shareCallback.shareCallback(true, 3);
        assertEquals(1, got.get().getInt("status"));
        assertEquals(3, got.get().getInt("shareType"));
        adapter.onShareResult(false, 1);
        assertEquals(0, got.get().getInt("status"));
        assertFalse(got.get().getBoolean("retCode"));
    }

    @Test
    public void deviceScoreSeparatesLowEndPhones() {
        assertTrue(MainThreadHandler.computeScore(3, 4, 1.8) <= 3000);
        assertTrue(MainThreadHandler.computeScore(6, 8, 2.4) > 3000);
        assertFalse(MainThreadHandler.getDeviceModel() == null);
    }

    @Test
    public void logTimeHasMillis() {
        String text = TimeUtil.formatTime(0L, "yyyy");
        assertEquals(4, text.length());
        assertEquals(23, TimeUtil.formatTime(System.currentTimeMillis()).length());
    }
}
