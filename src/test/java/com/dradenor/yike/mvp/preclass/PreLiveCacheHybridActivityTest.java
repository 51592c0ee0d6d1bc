package com.dradenor.yike.mvp.preclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.dradenor.yike.mvp.container.preappImpl.PreClassContainerManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.dalrafen.LivePageJumper;
import live.netrequest.NetRequests;
import server.ApiServer;

/**
 * The pre-class hybrid page, opened as the app opens it: a page's jump to a web address with
 * includeCocos=1.
 */
@RunWith(RobolectricTestRunner.class)
public class PreLiveCacheHybridActivityTest {
    private static final String URL = "https://h.example/static/preclass/lesson.html?includeCocos=1";
    private ActivityController<PreLiveCacheHybridActivity> controller;
    private PreLiveCacheHybridActivity page;
    private WebView web;

    @Before
    public void setUp() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LivePageJumper.jumpPage(from, URL);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(PreLiveCacheHybridActivity.class.getName(), opened.getComponent().getClassName());
        controller = Robolectric.buildActivity(PreLiveCacheHybridActivity.class, opened).setup();
        page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        web = page.getHybridWebView().getSystemWebView();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void loadsThePageWithTheCocosContainerBeneathIt() {
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("h.example/static/preclass/lesson.html"));

        PreClassContainerManager.getInstance().initCocosContainer();
        View cocos = PreClassContainerManager.getInstance().obtainAppContainer(PreClassContainerPresenter.CONTAINER_ID)
                .contentViewOrNull();
        // The container sits in the page's layout under the web view; hiding the web view shows it.
        ViewGroup holder = (ViewGroup) cocos.getParent();
        assertSame(page.getHybridWebView().getParent(), holder.getParent());
        page.showCocosView(true);
        assertEquals(View.GONE, page.getHybridWebView().getVisibility());
        page.showCocosView(false);
        assertEquals(View.VISIBLE, page.getHybridWebView().getVisibility());
    }

    @Test
    public void thePageGetsTheClassDataItAsksNativeFor() throws Exception {
        NetRequests.tag = "lesson-7";
        assertTrue(page.getHybridWebView().handleBridgeUrl("iknowhybrid://requestDataFromNative?callback=cb"));
        NetRequests.tag = "";
        String js = shadowOf(web).getLastEvaluatedJavascript();
        JSONObject answer = new JSONObject(js.substring("javascript:cb(".length(), js.lastIndexOf(");void(0);")));
        assertEquals("lesson-7", answer.getString("classCommonData"));
    }

    @Test
    public void aSignInReloadsThePage() throws Exception {
        ApiServer server = new ApiServer();
        try {
            ServerHostConfig.setHost(server.start(0));
            int before = shadowOf(web).getReloadInvocations();
            SignIn.as(server, new JSONObject().put("uid", 2418).put("uname", "student").put("gradeId", 3));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(before + 1, shadowOf(web).getReloadInvocations());
        } finally {
            FirstStart.restore();
            server.stop();
        }
    }
}
