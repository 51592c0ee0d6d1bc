package com.homework.lib_techain_push;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.base.AppInfoImpl;
import com.baidu.homework.base.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushPreferencesTest {

    @Before
    public void setUp() {
        new AppInitializer(RuntimeEnvironment.getApplication(), new AppInfoImpl());
    }

    @Test
    public void pushTokenAndRegisterTimeAreKept() {
        assertEquals(-1L, PushPreferences.PUSH_UMENG_REGISTER_TIME.get());
        assertEquals("", PushPreferences.PUSH_UMENG_DEVICE_TOKEN.get());
        PushPreferences.PUSH_UMENG_REGISTER_TIME.set(1700000000000L);
        PushPreferences.PUSH_UMENG_DEVICE_TOKEN.set("tok-1");
        assertEquals(1700000000000L, PushPreferences.PUSH_UMENG_REGISTER_TIME.get());
        assertEquals("tok-1", PushPreferences.PUSH_UMENG_DEVICE_TOKEN.get());
        assertEquals("", PushPreferences.PUSH_UMENG_REGISTERED_DEVICE_TOKEN.get());
    }
}
