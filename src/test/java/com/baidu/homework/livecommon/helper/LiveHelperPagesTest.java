package com.baidu.homework.livecommon.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The live helpers that lead to other pages: a web address opens in the app's web screen, and
 * playback asks first on mobile data, goes on at once on Wi-Fi and stops without a network.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHelperPagesTest {
    private Activity activity;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void openPage() {
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void network(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void webAddressOpensInTheWebScreen() {
        LiveHelper.openWebUrl(activity, "https://h.example/page");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNotNull(web);
        assertTrue(web.toUri(0), web.toUri(0).contains("h.example"));
    }

    @Test
    public void playbackOnMobileDataAsksAndOnWifiGoesOn() {
        network(ConnectivityManager.TYPE_WIFI);
        LiveHelper.checkNetworkForPlayback(activity, false, answers::add);
        assertEquals(List.of("true"), answers);

        network(ConnectivityManager.TYPE_MOBILE);
        LiveHelper.checkNetworkForPlayback(activity, false, answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ViewTree.withText(ask.getWindow().getDecorView(), "你正在使用移动网络播放，是否继续缓存？"));
        ViewTree.withText(ask.getWindow().getDecorView(), "继续播放").performClick();
        assertEquals(List.of("true", "allow"), answers);

        // An H5 playback on mobile data doesn't ask; without a network nothing goes on.
        LiveHelper.checkNetworkForPlayback(activity, true, answers::add);
        network(null);
        LiveHelper.checkNetworkForPlayback(activity, false, answers::add);
        assertEquals(List.of("true", "allow", "true"), answers);
    }
}
