package com.baidu.homework.activity.live.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.FirstStart;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.activity.live.main.index.LiveContainerFragment;
import com.baidu.homework.activity.live.main.index.LiveMainPagerAdapter;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.activity.live.main.tab.SelectCourseTabFragment;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.model.v1.HomePageAbconf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.live.hometab.HomeTabConfig;
import app.mercury.MercuryKey;
import app.mercury.MercuryUtil;
import homestate.StateStore;
import homeui.HomeAbConfigStore;
import messaging.MessageQueue;
import reminder.LiveSwitches;
import server.ApiServer;

/**
 * The home's course tab: its title bar carries the course page's buttons over the course list,
 * and the cart asks a signed-out user to sign in first.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {
    private final ApiServer server = new ApiServer();

    private boolean tabShown;

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        server.hold("/courseselectionswitch", new JSONObject().put("isShowXkTab", 1));
        BaseApplication.getBaseApplication().onCreateInit();
        // The server's switch as the launch task keeps it, also when the app started earlier in this run.
        tabShown = HomeTabConfig.getInstance().shouldShowHomeTab();
        HomeTabConfig.getInstance().setShowState(1);
    }

    @After
    public void stopServer() {
        HomeTabConfig.getInstance().setShowState(tabShown ? 1 : 0);
        server.stop();
    }

    @Test
    public void theCartAsksASignedOutUserToSignInFirst() throws Exception {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SelectCourseTabFragment courses = null;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SelectCourseTabFragment) {
                courses = (SelectCourseTabFragment) tab;
            }
        }
        assertNotNull(courses);
        boolean listed = false;
        for (Fragment page : courses.getChildFragmentManager().getFragments()) {
            listed |= page instanceof LiveContainerFragment;
        }
        assertEquals(true, listed);
        assertNotNull(courses.getView().findViewWithTag("搜索"));
        assertNotNull(courses.getView().findViewWithTag("老师说"));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops what the home opened by itself
        }

        Thread.sleep(600);
        courses.getView().findViewWithTag("购物车").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertNotNull(login);
        assertEquals("com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity", login.getComponent().getClassName());
    }

    @Test
    public void aCoursePageMadeAgainFromItsSavedStateTakesTheHomesEvents() throws Exception {
        Bundle saved = new Bundle();
        new LiveContainerFragment().onSaveInstanceState(saved);

        // As Android makes the page again after a rotation: a new page given the saved state.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().get();
        LiveContainerFragment page = new LiveContainerFragment();
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        page.onCreateView(LayoutInflater.from(host), null, saved);
        try {
            assertTrue(MessageQueue.getInstance().contains(page));
        } finally {
            page.onDestroy();
        }
    }

    @Test
    public void aCoursePageWhoseViewIsMadeAgainShowsTheHomesWebPageWithTheViewPagerFixOn() throws Exception {
        MercuryUtil.saveConfig(MercuryKey.ykFixViewPagerBug, "1");
        HomePageAbconf before = StateStore.instance.current();
        HomeAbConfigStore.INSTANCE.setConfig(HomePageAbconf.from(true, "zyb://syh-home/page/zbk-home?appId=lingsixing"));
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            LiveContainerFragment page = new LiveContainerFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // Its view is taken down and made again (its tab left and opened again) before the course list comes.
            host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            SignIn.waitFor(() -> page.goodsSkuCate != null);
            shadowOf(Looper.getMainLooper()).idle();

            Fragment shown = page.getChildFragmentManager().findFragmentById(R.id.subjectContainer);
            assertTrue(String.valueOf(shown), shown instanceof LiveCourseFragment);
            assertEquals(View.VISIBLE, page.getView().findViewById(R.id.subjectContainer).getVisibility());
        } finally {
            MercuryUtil.saveConfig(MercuryKey.ykFixViewPagerBug, null);
            HomeAbConfigStore.INSTANCE.setConfig(before);
        }
    }

    /** The home, opened on its course tab; the tab's course pager once its page is there. */
    private ViewPager openCourses() throws Exception {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SelectCourseTabFragment courses = null;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SelectCourseTabFragment) {
                courses = (SelectCourseTabFragment) tab;
            }
        }
        ViewPager pages = courses.getView().findViewById(R.id.pager);
        SignIn.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        return pages;
    }

    @Test
    public void theCourseListIsTheHomesWebPageInTheTabsOnlyPage() throws Exception {
        server.hold("/goods/na/course/getskucate", new JSONObject().put("cateList", new JSONObject().put("xuebuList",
                new JSONArray().put(new JSONObject().put("gradeList", new JSONArray()
                        .put(new JSONObject().put("gradeId", 3).put("gradeName", "三年级").put("subjectList", new JSONArray()
                                .put(new JSONObject().put("subjectId", 2).put("subjectName", "数学"))
                                .put(new JSONObject().put("subjectId", 3).put("subjectName", "英语")))))))));
        ViewPager pages = openCourses();

        // The home sets its course tab to show its web page, in place of a page for each subject.
        assertEquals(1, pages.getAdapter().getCount());
        Fragment page = ((LiveMainPagerAdapter) pages.getAdapter()).getItem(0);
        SignIn.waitFor(() -> page.getView() != null);
        String loaded = shadowOf(ViewTree.find(page.getView(), HybridWebView.class).getSystemWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("zyb://syh-home/page/zbk-home"));
    }

    @Test
    public void coursesWaitingInTheCartAreToldOnceTheListShows() throws Exception {
        server.hold("/discoveryleccarttips", new JSONObject().put("leccartnum", 2).put("carturl", "https://h.example/cart"));
        openCourses();
        SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog tip = ShadowDialog.getLatestDialog();
        String shown = String.join("|", ViewTree.texts(tip.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("课程已加入选课单，快去看看吧"));
    }

    @Test
    public void aSignedInUsersLessonRunningNowIsRemindedOnTheFirstLoadOfTheRun() throws Exception {
        SignIn.as(server, new JSONObject().put("uid", 95).put("uname", "小华"));
        boolean reminderDue = LiveSwitches.getInstance().isReminderEnabled();
        // A new run of the app: its first course page asks for the lessons running now.
        LiveSwitches.getInstance().setShowState(true);
        long now = System.currentTimeMillis() / 1000;
        server.hold("/lessonnow", new JSONObject().put("list", new JSONArray()
                .put(new JSONObject().put("lessonId", 701).put("subject", "数学").put("lessonName", "分数的认识")
                        .put("startTime", now - 600).put("endTime", now + 3600)
                        .put("entry", new JSONObject().put("button", "进教室").put("url", "https://h.example/class/701")))
                .put(new JSONObject().put("lessonId", 702).put("subject", "语文").put("lessonName", "古诗两首")
                        .put("startTime", now - 7200).put("endTime", now - 3600))));
        try {
            openCourses();
            SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

            String shown = String.join("|", ViewTree.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            assertTrue(shown, shown.contains("分数的认识|"));
            assertFalse(shown, shown.contains("古诗两首"));
            assertFalse(LiveSwitches.getInstance().isReminderEnabled());
        } finally {
            LiveSwitches.getInstance().setShowState(reminderDue);
            FirstStart.restore();
        }
    }
}
