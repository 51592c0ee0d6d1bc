package com.baidu.homework.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ApiServer;

/** The home's idle-time work: once the screen is up, the photo settings come from the server. */
@RunWith(RobolectricTestRunner.class)
public class IndexBackgroundTasksTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void photoSettingsArriveAfterTheHomeIsUp() throws Exception {
        server.hold("/coursecheckappinfo", new JSONObject().put("showTipsSwitch", 1).put("baseInfo", new JSONObject()
                .put("imageWidth", 1280).put("imageQuality", 80).put("imageBlur", 3).put("useWebp", 1)));
        Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("/coursecheckappinfo")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        SignIn.waitFor(() -> PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH) == 1280);
        assertEquals(80, PreferenceUtils.getInt(CommonPreference.PHOTO_QUALITY));
        assertEquals(3, PreferenceUtils.getInt(CommonPreference.PHOTO_BLUR));
        assertTrue(PreferenceUtils.getBoolean(CommonPreference.USE_WEBP));
        assertTrue(PreferenceUtils.getBoolean(CommonPreference.SWITCH_TIPS));
    }
}
