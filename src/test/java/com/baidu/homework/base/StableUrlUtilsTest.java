package com.baidu.homework.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StableUrlUtilsTest {

    @Test
    public void urlsThatDifferOnlyInTheirSourceAreTheSame() {
        assertTrue(StableUrlUtils.isSameUrlIgnoringSource("https://a.example/p?b=1&na__kf_source__=home",
                "https://a.example/p?b=1&na__kf_source__=push"));
        assertTrue(StableUrlUtils.isSameUrlIgnoringSource("https://a.example/p?b=1&na__kf_source__=home",
                "https://a.example/p?b=1"));
        assertFalse(StableUrlUtils.isSameUrlIgnoringSource("https://a.example/p?b=1&na__kf_source__=home",
                "https://a.example/p?b=2&na__kf_source__=home"));
        assertFalse(StableUrlUtils.isSameUrlIgnoringSource(null, "https://a.example/p"));
    }
}
