package app.dalrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.communication.core.YKPocess;
import com.dradenor.yike.mvp.preclass.PreLiveCacheHybridActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config2.LiveCommonHelper;

/** The live pages' link opener: a hybrid page in the web shell, an unknown native route answered 404. */
@RunWith(RobolectricTestRunner.class)
public class LivePageJumperTest {
    private Activity activity;
    private final List<JSONObject> answers = new ArrayList<>();
    private HybridWebView.ReturnCallback page;

    @Before
    public void setUp() {
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new HybridWebView.ReturnCallback("onJump", null) {
            @Override
            public void call(JSONObject result) {
                answers.add(result);
            }
        };
    }

    @Test
    public void relativeLinkOpensInTheHybridShellOnTheAppsHost() throws Exception {
        LivePageJumper.jumpWithCallback(activity, "/static/hy/course/detail.html?id=3", page);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LiveCacheHybridActivity.class.getName(), next.getComponent().getClassName());
        String url = LiveCommonHelper.getHost3() + "/static/hy/course/detail.html?id=3";
        assertEquals(url, next.getStringExtra("url"));
        assertEquals(200, answers.get(0).getInt("code"));
        assertEquals(url, answers.get(0).getJSONObject("data").getString("url"));
    }

    @Test
    public void nativeRouteThatNoScreenHoldsIsAnswered404() throws Exception {
        LivePageJumper.jumpWithCallback(activity, "approuter://nowhere/none", page);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(404, answers.get(0).getInt("code"));
    }

    @Test
    public void pageWithCocosOpensInThePreClassHybridScreen() {
        String url = "https://h.example/static/preclass/lesson.html?includeCocos=1";
        LivePageJumper.jumpPage(activity, url);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreLiveCacheHybridActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
    }

    @Test
    public void aRunningPreClassScreenIsClosedBeforeTheNextOneOpens() {
        String url = "https://h.example/static/preclass/lesson.html?includeCocos=1";
        LivePageJumper.jumpPage(activity, url);
        ActivityController<PreLiveCacheHybridActivity> opened = Robolectric.buildActivity(PreLiveCacheHybridActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        PreLiveCacheHybridActivity open = opened.get();
        ActivityManager.RunningAppProcessInfo preLive = new ActivityManager.RunningAppProcessInfo();
        preLive.processName = YKPocess.gePreLiveProcessName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(preLive));

        LivePageJumper.jumpPage(activity, url + "&lesson=2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(open.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreLiveCacheHybridActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url + "&lesson=2", next.getStringExtra("url"));
        opened.pause().stop().destroy();
    }
}
