package com.syronix.airclass.flutter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.base.BaseApplication;
import com.syronix.airclass.flutter.action.login.FalconJgPageCloseEventAction;
import com.syronix.airclass.flutter.action.login.FalconLoginSuccessJumpToNaActon;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dalrafen.LivePageJumper;

/** The Flutter host screen that a flutter:// link opens, and the login page's way out of it to the main page. */
@RunWith(RobolectricTestRunner.class)
public class YKFlutterBaseActivityTest {
    private final boolean indexCreated = IndexActivity.activityCreated;
    private YKFlutterBaseActivity page;

    @Before
    public void setUp() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        LivePageJumper.jumpPage(launcher, "flutter://login/main");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        page = Robolectric.buildActivity(YKFlutterBaseActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        IndexActivity.activityCreated = indexCreated;
    }

    @Test
    public void theHostShowsTheLinksFlutterPageUprightAndClosesWithOkWhenTheMainPageIsThere() throws Exception {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals("flutter://login/main", page.getUrl());
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("flutterContent"));

        IndexActivity.activityCreated = true;
        new FalconJgPageCloseEventAction().handle(page, new JSONObject(), result -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void withoutTheMainPageTheLoginOpensItAndTheFlutterPageStays() throws Exception {
        IndexActivity.activityCreated = false;
        new FalconLoginSuccessJumpToNaActon().handle(page, new JSONObject(), result -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString());
        assertEquals(IndexActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(page.isFinishing());
    }
}
