package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.LiveCommonHelper;
import app.kvstore.InterProcessKvStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LivePreferenceUtilsTest {

    @Before
    public void startLiveCommon() {
        Application app = RuntimeEnvironment.getApplication();
        LiveCommonHelper.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, true, true);
        // The key-value store lives as long as the test process: an earlier test may have stored these.
        for (LiveCommonPreference key : new LiveCommonPreference[]{LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG,
                LiveCommonPreference.KEY_LIVE_GTC_FORCE_ONE, LiveCommonPreference.KEY_IS_TABLET}) {
            InterProcessKvStore.removeValue(key);
        }
    }

    @Test
    public void legacyValueIsMovedToTheNewStoreOnFirstRead() {
        SharedPreferences legacy = LivePreferenceUtils.getPreferences(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG);
        legacy.edit().putInt("KEY_LIVE_EVLUEATE_DIALOG", 3).commit();

        assertEquals(3, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG));
        assertFalse(legacy.contains("KEY_LIVE_EVLUEATE_DIALOG"));
        assertEquals(3, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG));
    }

    @Test
    public void storedValuesWinOverDefaults() {
        assertFalse(LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_GTC_FORCE_ONE));
        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_GTC_FORCE_ONE, true);
        assertTrue(LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_GTC_FORCE_ONE));

        assertEquals(-1, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_IS_TABLET));
        LivePreferenceUtils.putInt(LiveCommonPreference.KEY_IS_TABLET, 1);
        assertEquals(1, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_IS_TABLET));
    }
}
