package com.syronix.airclass.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.baidu.homework.SignIn;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.index.ModifiedFragmentTabHost;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/** The home screen's "Me" tab: the user-center page whose address the server's gray-level answer gives. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTabTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        // The address is cached by an earlier visit; this one starts without it.
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL, "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMeTabLoadsTheUserCenterPageTheServerNames() throws Exception {
        String page = "https://h5.example.invalid/usercenter/index.html";
        server.hold("/graylevel", new JSONObject().put("userCenter", new JSONObject().put("h5url", page)));
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The app's "go to Me" link brings the running home screen to its Me tab.
        home.newIntent(IndexActivity.createMeIntent(RuntimeEnvironment.getApplication()));
        IndexActivity activity = home.get();
        ModifiedFragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        assertEquals(IndexActivity.tabMe, tabHost.getCurrentTab());
        SignIn.waitFor(() -> meTab(activity) != null);
        UserCenterFragment me = meTab(activity);
        SignIn.waitFor(() -> !((me.getWebView() == null || !page.equals(me.getWebView().getUrl()))));
        assertEquals(page, me.getWebView().getUrl());
        // The address is kept for the next start.
        assertEquals(page, LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL));
    }

    private static UserCenterFragment meTab(IndexActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserCenterFragment && fragment.isVisible()) {
                return (UserCenterFragment) fragment;
            }
        }
        return null;
    }
}
