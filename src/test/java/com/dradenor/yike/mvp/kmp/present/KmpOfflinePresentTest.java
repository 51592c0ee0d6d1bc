package com.dradenor.yike.mvp.kmp.present;

import static com.syronix.zbkkmp.offline.OfflinePagesTest.texts;
import static com.syronix.zbkkmp.offline.OfflinePagesTest.views;
import static com.syronix.zbkkmp.offline.OfflinePagesTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.studytask.StudyContainerFragmentTest;
import com.dradenor.yike.mvp.kmp.KmpOfflineActivity;
import com.dradenor.yike.mvp.offline.choose.model.DownLoadGenerator;
import com.tencent.kuikly.core.base.DeclarativeBaseView;
import com.tencent.kuikly.core.manager.BridgeManager;
import com.tencent.kuikly.core.manager.PagerManager;
import com.tencent.kuikly.core.pager.Pager;
import com.tencent.kuikly.core.render.android.expand.module.KRNotifyModuleKt;
import com.tencent.kuikly.core.views.CheckBoxView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.ApiServer;

/**
 * The offline-cache screens from the class tab's 下载, with the downloads the video cache holds:
 * each page's host logic hears what its page posts, and a page that opens another opens the
 * screen again with that page and its host.
 */
@RunWith(RobolectricTestRunner.class)
public class KmpOfflinePresentTest {
    private final ApiServer server = new ApiServer();
    private final List<String> videos = new ArrayList<>();
    private Activity screen;

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void forgetDownloadsAndStopServer() {
        GuardVideoInfoDispatcher.getInstance().removeTasks(screen, videos);
        server.stop();
    }

    /** A download of lesson [resourceId % 100] of the course, as far as [state]. */
    private void download(long resourceId, long courseId, String courseName, String videoName, int state) {
        VideoInfo video = DownLoadGenerator.gernerate(RuntimeEnvironment.getApplication(), resourceId, 2 << 20, videoName,
                0, courseId, (int) (resourceId % 100), courseName, "语文", "http://127.0.0.1/playback?lessonId=" + resourceId,
                "", "", "", 0, "", 0, null);
        // what the downloader has reached
        video.state = state;
        video.downloadSize = state == 4 ? 2 << 20 : 1 << 20;
        video.percent = state == 4 ? 100 : 50;
        videos.add(video.resourceId);
    }

    /** Taps the class tab's 下载 and opens the screen it starts, the offline course list. */
    private Pager openCourseList() throws Exception {
        IndexActivity home = StudyContainerFragmentTest.openHome();
        Fragment classTab = StudyContainerFragmentTest.classTab(home);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops the screens that the home opened
        }
        // the tab's tap gate (RapidClickChecker) drops a tap within 500 ms of the last one, on the wall clock
        Thread.sleep(600);
        classTab.getView().findViewWithTag("下载").performClick();
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** Opens the course list, taps what shows [text] there, and opens the screen that the tap starts. */
    private Pager tapOnCourseList(String text) throws Exception {
        Pager courses = openCourseList();
        SignIn.waitFor(() -> texts(courses).contains(text));
        tap(courses, text);
        return openNext();
    }

    /** Opens the offline screen [intent] names, and answers its page once it shows. */
    private Pager open(Intent intent) throws Exception {
        assertEquals(KmpOfflineActivity.class.getName(), intent.getComponent().getClassName());
        String before = BridgeManager.INSTANCE.getCurrentPageId();
        screen = Robolectric.buildActivity(KmpOfflineActivity.class, intent).setup().get();
        SignIn.waitFor(() -> !BridgeManager.INSTANCE.getCurrentPageId().equals(before));
        return PagerManager.INSTANCE.getPager(BridgeManager.INSTANCE.getCurrentPageId());
    }

    /** Opens the screen that the last one started. */
    private Pager openNext() throws Exception {
        return open(shadowOf(screen).getNextStartedActivity());
    }

    /** Taps the view showing [text], or the nearest of its parents that takes taps, and lets the screen answer. */
    private static void tap(Pager page, String text) {
        DeclarativeBaseView<?, ?> view = withText(page, text);
        while (!view.getEvent().onFireEvent("click", null)) view = view.getParent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void withNothingCachedTheCourseListShowsItsEmptyState() throws Exception {
        assertTrue(texts(openCourseList()).contains("暂无离线课程"));
    }

    @Test
    public void deletingTheCheckedCourseAsksThenDeletesItsFinishedVideosAndTheListFollows() throws Exception {
        download(701, 7, "秋季班", "第1讲", 4);
        download(702, 7, "秋季班", "第2讲", 1);
        download(801, 8, "冬季班", "第1讲", 4);
        Pager page = openCourseList();
        SignIn.waitFor(() -> texts(page).containsAll(Arrays.asList("秋季班", "冬季班", "正在下载（1）")));

        tap(page, "管理");
        // with no course checked, deleting asks nothing
        tap(page, "删除");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        for (DeclarativeBaseView<?, ?> v : views(page)) {
            if (v instanceof CheckBoxView) {
                v.getEvent().onFireEvent("checkedDidChanged", true);
                break;
            }
        }
        tap(page, "删除");
        assertEquals("确定删除所选课程吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirmDialog();

        // the course's video still downloading stays, so the course takes no space and leaves the list
        SignIn.waitFor(() -> !texts(page).contains("秋季班"));
        assertNull(GuardVideoInfoDispatcher.getInstance().getTask("701"));
        assertNotNull(GuardVideoInfoDispatcher.getInstance().getTask("702"));
        assertNotNull(GuardVideoInfoDispatcher.getInstance().getTask("801"));
        assertTrue(texts(page).contains("冬季班"));
        assertTrue(texts(page).contains("管理"));
    }

    @Test
    public void tappingACourseListsItsFinishedVideosInOrderAndATappedOnePlays() throws Exception {
        download(602, 6, "春季班", "第2讲", 4);
        download(601, 6, "春季班", "第1讲", 4);
        download(603, 6, "春季班", "第3讲", 1);
        download(801, 8, "冬季班", "第1讲 冬", 4);
        Pager page = tapOnCourseList("春季班");
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.indexOf("第1讲") >= 0 && texts.indexOf("第1讲") < texts.indexOf("第2讲"));
        assertFalse(texts.contains("第3讲"));
        assertFalse(texts.contains("第1讲 冬"));
        tap(page, "第2讲");

        Intent playback = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveCacheHybridActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("http://127.0.0.1/playback?lessonId=602", playback.getStringExtra("url"));
    }

    @Test
    public void downloadingMoreOfACourseListsTheLessonsTheAppHoldsOfIt() throws Exception {
        download(611, 6, "春季班", "第11讲", 4);
        download(612, 6, "春季班", "第12讲", 1);
        download(801, 8, "冬季班", "第1讲 冬", 4);
        tap(tapOnCourseList("春季班"), "下载更多章节");

        List<String> lessons = texts(openNext());
        assertTrue(lessons.toString(), lessons.containsAll(Arrays.asList("第11讲", "第12讲")));
        assertFalse(lessons.contains("第1讲 冬"));
    }

    @Test
    public void tappingTheDownloadBarListsTheDownloadsThatPauseWhenTappedAndGoWhenDeleted() throws Exception {
        download(901, 9, "春季班", "第1讲 春", 4);
        download(902, 9, "春季班", "第2讲 夏", 1);
        download(903, 9, "春季班", "第3讲 秋", 6);
        Pager page = tapOnCourseList("正在下载（2）");
        SignIn.waitFor(() -> texts(page).contains("第2讲 夏"));
        // a finished video is no download
        assertFalse(texts(page).contains("第1讲 春"));
        assertTrue(texts(page).contains("第3讲 秋"));

        tap(page, "第2讲 夏");
        assertEquals(GuardVideoInfoDispatcher.STATE_PAUSED, GuardVideoInfoDispatcher.getInstance().getTask("902").state);

        // the screen's manage button
        KRNotifyModuleKt.sendKuiklyEvent(screen, "managerLoadingClick",
                new JSONObject(Collections.singletonMap("isShowButton", 1)));
        tap(page, "第3讲 秋");
        tap(page, "删除");
        confirmDialog();

        SignIn.waitFor(() -> !texts(page).contains("第3讲 秋"));
        assertNull(GuardVideoInfoDispatcher.getInstance().getTask("903"));
        assertTrue(texts(page).contains("第2讲 夏"));
        assertFalse(texts(page).contains("删除"));
    }

    @Test
    public void aTappedFailedDownloadIsQueuedAgainWhileAQueuedOneIsLeftAsItIs() throws Exception {
        download(911, 9, "春季班", "第4讲", 6);
        download(912, 9, "春季班", "第5讲", 2);
        Pager page = open(KmpOfflineActivity.createIntent(RuntimeEnvironment.getApplication(), KmpOfflineActivity.PAGE_LOADING));
        SignIn.waitFor(() -> texts(page).contains("第4讲"));

        tap(page, "第4讲");
        assertEquals(GuardVideoInfoDispatcher.STATE_WAITING, GuardVideoInfoDispatcher.getInstance().getTask("911").state);
        tap(page, "第5讲");
        assertEquals(GuardVideoInfoDispatcher.STATE_QUEUED, GuardVideoInfoDispatcher.getInstance().getTask("912").state);
    }

    @Test
    public void downloadedUnitsPageCountsOnlyFinishedUnitsAndItsEmptyStateOpensThePickerOfItsCourse() throws Exception {
        download(721, 7, "秋季班", "第一单元", 1);
        download(821, 8, "冬季班", "第二单元", 4);
        Intent units = KmpOfflineActivity.createIntent(RuntimeEnvironment.getApplication(), "OfflineDownloadedUnitList");
        // course 7's only unit is still downloading, so the page shows its empty state
        Pager page = open(units.putExtra("pageData", "{\"courseId\":\"7\"}"));
        assertTrue(texts(page).toString(), texts(page).contains("暂无离线课程"));

        tap(page, "去下载");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("OfflineLessonSelectList", next.getStringExtra("pageName"));
        assertEquals("7", new JSONObject(next.getStringExtra("pageData")).getString("courseId"));

        assertFalse(texts(open(units.putExtra("pageData", "{\"courseId\":\"8\"}"))).contains("暂无离线课程"));
    }
}
