package com.baidu.homework.livecommon.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

public class LiveCameraSavePreferenceTest {
    @Test
    public void cameraPathsStartEmptyAndAreShared() {
        LiveCameraSavePreference key = LiveCameraSavePreference.KEY_CAMERA_SAVE_PATH;
        assertTrue(key.getDefaultValue() instanceof Map);
        assertTrue(((Map<?, ?>) key.getDefaultValue()).isEmpty());
        assertFalse(key.isUser());
        assertEquals("LiveCameraSave_KEY_CAMERA_SAVE_PATH", key.getKey());
    }
}
