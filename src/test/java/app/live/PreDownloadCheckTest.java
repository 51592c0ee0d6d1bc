package app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import app.config2.LiveCommonHelper;

/** The go/no-go before a courseware download: space reserve, network, and the mobile-data question. */
@RunWith(RobolectricTestRunner.class)
public class PreDownloadCheckTest {

    private static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void spaceIsCheckedFirstThenMobileDataAsksOnceAndWifiGoesOn() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String cache = LiveCommonHelper.getApplication().getExternalCacheDir() == null
                ? LiveCommonHelper.getApplication().getCacheDir().getPath()
                : LiveCommonHelper.getApplication().getExternalCacheDir().getPath();
        // 300 MiB free: a 100 MiB download would leave exactly the 200 MiB reserve.
        ShadowStatFs.registerStats(cache, 1024 * 256, 300 * 256, 300 * 256);
        List<Object> answers = new ArrayList<>();
        network(ConnectivityManager.TYPE_WIFI);
        DownloadHelper.downloadWithNetworkCheck(activity, answers::add, 100L * 1024 * 1024);
        DownloadHelper.downloadWithNetworkCheck(activity, answers::add, 99L * 1024 * 1024);
        assertEquals("[false, true]", answers.toString());

        answers.clear();
        network(ConnectivityManager.TYPE_MOBILE);
        DownloadHelper.downloadWithNetworkCheck(activity, answers::add, 1024);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ViewTree.withText(ask.getWindow().getDecorView(), "你正在使用手机流量进行下载，是否继续下载？"));
        ViewTree.withText(ask.getWindow().getDecorView(), "取消").performClick();
        DownloadHelper.downloadWithNetworkCheck(activity, answers::add, 1024);
        ask = ShadowDialog.getLatestDialog();
        ViewTree.withText(ask.getWindow().getDecorView(), "继续下载").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once allowed, mobile data is not asked about again.
        ShadowDialog.reset();
        DownloadHelper.downloadWithNetworkCheck(activity, answers::add, 1024);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("[false, true, true]", answers.toString());
    }

    @Test
    public void aFullDiskRefusesTheDownload() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String cache = LiveCommonHelper.getApplication().getExternalCacheDir() == null
                ? LiveCommonHelper.getApplication().getCacheDir().getPath()
                : LiveCommonHelper.getApplication().getExternalCacheDir().getPath();
        // A 1 GiB disk with no block free.
        ShadowStatFs.registerStats(cache, 1024 * 256, 0, 0);
        network(ConnectivityManager.TYPE_WIFI);
        List<Object> answers = new ArrayList<>();
        DownloadHelper.downloadWithNetworkCheck(activity, answers::add, 1024);
        assertEquals("[false]", answers.toString());
    }

    @Test
    public void gradesAreNormalisedToTheirSchoolStage() {
        assertEquals(1, DownloadHelper.normalizeGrade(11));
        assertEquals(1, DownloadHelper.normalizeGrade(16));
        assertEquals(20, DownloadHelper.normalizeGrade(3));
        assertEquals(30, DownloadHelper.normalizeGrade(7));
        assertEquals(30, DownloadHelper.normalizeGrade(30));
        assertEquals(-1, DownloadHelper.normalizeGrade(8));
        assertEquals(-1, DownloadHelper.normalizeGrade(0));
    }

    @Test
    public void aWebUrlOpensTheWebScreen() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadHelper.openWebUrl(activity, "https://www.example.com/t.html");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(LiveCacheHybridActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("https://www.example.com/t.html"));
        DownloadHelper.openWebUrl(activity, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
