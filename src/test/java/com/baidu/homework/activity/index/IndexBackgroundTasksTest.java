package com.baidu.homework.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.net.model.v1.CityInfoList;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.live.hometab.HomeTabConfig;
import server.ApiServer;

/**
 * The home's background data: once the screen is up the photo settings come from the server, and
 * with the course tab hidden the grades and cities are fetched and kept for later.
 */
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

    @Test
    public void withTheCourseTabHiddenTheGradesAndCitiesAreKeptForLater() throws Exception {
        // The room store outlives a test: what an earlier test kept would pass for this fetch.
        LivePreferenceUtils.removePreference(LiveCommonPreference.KEY_GET_SKU_CATE);
        LivePreferenceUtils.removePreference(LiveCommonPreference.KEY_CITY_LIST_INFO);
        server.hold("/goods/na/course/getskucate", new JSONObject().put("cateTitle", "选择年级").put("webSwitch", 1));
        server.hold("/cityinfolist", new JSONObject().put("provinces", new JSONArray().put(new JSONObject()
                .put("n", "北京").put("cities", new JSONArray().put(new JSONObject().put("n", "北京").put("cityCode", 110100))))));
        HomeTabConfig.getInstance().setShowState(0);
        try {
            Robolectric.buildActivity(IndexActivity.class,
                    IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup();
            // an earlier test's fetch still in flight may keep an empty list first
            SignIn.waitFor(() -> LivePreferenceUtils.getObject(LiveCommonPreference.KEY_CITY_LIST_INFO, CityInfoList.class) != null
                    && !LivePreferenceUtils.getObject(LiveCommonPreference.KEY_CITY_LIST_INFO, CityInfoList.class).provinces.isEmpty()
                    && LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GET_SKU_CATE, GoodsGetskucate.class) != null
                    && "选择年级".equals(LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GET_SKU_CATE, GoodsGetskucate.class).cateTitle));
        } finally {
            HomeTabConfig.getInstance().setShowState(1);
        }
        assertEquals("选择年级", LivePreferenceUtils.getObject(LiveCommonPreference.KEY_GET_SKU_CATE, GoodsGetskucate.class).cateTitle);
        assertEquals(1, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_SELL_USE_WEB_CASE));
        assertEquals(110100, LivePreferenceUtils.getObject(LiveCommonPreference.KEY_CITY_LIST_INFO, CityInfoList.class)
                .provinces.get(0).cities.get(0).cityCode);
    }
}
