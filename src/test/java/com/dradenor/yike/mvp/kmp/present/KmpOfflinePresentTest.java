package com.dradenor.yike.mvp.kmp.present;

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
import android.widget.FrameLayout;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.dradenor.yike.mvp.offline.choose.model.DownLoadGenerator;
import com.syronix.zbkkmp.offline.OfflinePage2;
import com.tencent.kuikly.core.base.DeclarativeBaseView;
import com.tencent.kuikly.core.base.ViewContainer;
import com.tencent.kuikly.core.manager.BridgeManager;
import com.tencent.kuikly.core.manager.PagerManager;
import com.tencent.kuikly.core.module.NotifyModule;
import com.tencent.kuikly.core.pager.Pager;
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator;
import com.tencent.kuikly.core.render.android.expand.module.KRNotifyModuleKt;
import com.tencent.kuikly.core.views.CheckBoxView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/**
 * The hosts of the offline-cache Kuikly pages, from the downloads the video cache holds. No class of
 * the app forwards a page's events to its host, so each test hands the event the page posts to the
 * host's dealBaseEvent, and sends the host's manage button's event itself.
 */
@RunWith(RobolectricTestRunner.class)
public class KmpOfflinePresentTest {
    private final List<String> videos = new ArrayList<>();
    private final List<BaseKmpPresent> hosts = new ArrayList<>();
    private Activity activity;
    private String pageBefore = "";

    @Before
    public void openHostActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void closeHostsAndForgetDownloads() {
        for (BaseKmpPresent host : hosts) host.onLifeDestroy();
        GuardVideoInfoDispatcher.getInstance().removeTasks(activity, videos);
    }

    private VideoInfo download(long resourceId, long courseId, String courseName, String videoName, int state) {
        VideoInfo video = DownLoadGenerator.gernerate(activity, resourceId, 2 << 20, videoName, 0, courseId, 1,
                courseName, "语文", "http://127.0.0.1/playback?lessonId=" + resourceId, "", "", "", 0, "", 0, null);
        // what the downloader has reached
        video.state = state;
        video.downloadSize = state == 4 ? 2 << 20 : 1 << 20;
        video.percent = state == 4 ? 100 : 50;
        videos.add(video.resourceId);
        return video;
    }

    private <T extends BaseKmpPresent> T host(T present) {
        hosts.add(present);
        pageBefore = BridgeManager.INSTANCE.getCurrentPageId();
        present.onLifeCreate();
        return present;
    }

    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /** The page the last host opened, once it is open. */
    private Pager page() {
        String id = BridgeManager.INSTANCE.getCurrentPageId();
        return id.equals(pageBefore) ? null : PagerManager.INSTANCE.getPager(id);
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 1000) throw new AssertionError("the host never got there: " + texts(page()));
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void collect(DeclarativeBaseView<?, ?> view, List<DeclarativeBaseView<?, ?>> all) {
        all.add(view);
        if (view instanceof ViewContainer) {
            for (DeclarativeBaseView<?, ?> child : ((ViewContainer<?, ?>) view).getChildren()) collect(child, all);
        }
    }

    private static List<DeclarativeBaseView<?, ?>> views(Pager page) {
        List<DeclarativeBaseView<?, ?>> all = new ArrayList<>();
        if (page != null) collect(page, all);
        return all;
    }

    private static List<String> texts(Pager page) {
        List<String> texts = new ArrayList<>();
        for (DeclarativeBaseView<?, ?> v : views(page)) {
            Object text = v.getAttr().getProps().get("text");
            if (text != null) texts.add(text.toString());
        }
        return texts;
    }

    /** Taps the view showing [text], or the nearest of its parents that takes taps. */
    private static void tap(Pager page, String text) {
        for (DeclarativeBaseView<?, ?> v : views(page)) {
            if (text.equals(v.getAttr().getProps().get("text"))) {
                DeclarativeBaseView<?, ?> view = v;
                while (!view.getEvent().onFireEvent("click", null)) view = view.getParent();
                return;
            }
        }
        throw new AssertionError("no view shows " + text + " in " + texts(page));
    }

    /** Hands the page's [event] to its host, as the host's page listener would. */
    private static void handOn(Pager page, String event, BaseKmpPresent host) {
        NotifyModule notify = page.acquireModule(NotifyModule.MODULE_NAME);
        notify.addNotify(event, data -> {
            try {
                host.dealBaseEvent(event, new JSONObject(data == null ? "{}" : data.toString()));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
            return Unit.INSTANCE;
        });
    }

    private static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void coursePageHostListsCachedCoursesAndDeletesOnlyTheFinishedVideosOfTheChosenCourse() {
        download(701, 7, "秋季班", "第1讲", 4);
        download(702, 7, "秋季班", "第2讲", 1);
        download(801, 8, "冬季班", "第1讲", 4);
        KmpOfflineCoursePresent host = host(new KmpOfflineCoursePresent("KmpOfflineCourse", activity,
                new KuiklyRenderViewBaseDelegator(), container()));
        waitFor(() -> texts(page()).containsAll(Arrays.asList("秋季班", "冬季班", "正在下载（1）")));
        Pager page = page();

        handOn(page, "offlinePageDelete", host);
        tap(page, "管理");
        for (DeclarativeBaseView<?, ?> v : views(page)) {
            if (v instanceof CheckBoxView) {
                v.getEvent().onFireEvent("checkedDidChanged", true);
                break;
            }
        }
        tap(page, "删除");
        confirmDialog();

        // the course's video still downloading stays, so the course takes no space and leaves the list
        waitFor(() -> !texts(page).contains("秋季班"));
        assertNull(GuardVideoInfoDispatcher.getInstance().getTask("701"));
        assertNotNull(GuardVideoInfoDispatcher.getInstance().getTask("702"));
        assertNotNull(GuardVideoInfoDispatcher.getInstance().getTask("801"));
        assertTrue(texts(page).contains("冬季班"));
    }

    @Test
    public void downloadingPageHostPausesTheTappedDownloadAndDeletesTheCheckedOnes() {
        download(901, 9, "春季班", "第1讲 春", 4);
        download(902, 9, "春季班", "第2讲 夏", 1);
        download(903, 9, "春季班", "第3讲 秋", 6);
        KmpOfflineLoadingPresent host = host(new KmpOfflineLoadingPresent("KmpOfflineLoading", activity,
                new KuiklyRenderViewBaseDelegator(), container()));
        waitFor(() -> texts(page()).contains("第2讲 夏"));
        Pager page = page();
        // a finished video is no download
        assertFalse(texts(page).contains("第1讲 春"));
        assertTrue(texts(page).contains("第3讲 秋"));

        handOn(page, "downLoadingItemClick", host);
        tap(page, "第2讲 夏");
        assertEquals(GuardVideoInfoDispatcher.STATE_PAUSED, GuardVideoInfoDispatcher.getInstance().getTask("902").state);
        // the downloader's stop reaches the page's row of that download
        host.onStop("902");
        assertEquals(GuardVideoInfoDispatcher.STATE_PAUSED, ((OfflinePage2) page).getOfflineItems().get(0).getState());

        handOn(page, "loadingPageDelete", host);
        KRNotifyModuleKt.sendKuiklyEvent(activity, "managerLoadingClick",
                new JSONObject(Collections.singletonMap("isShowButton", 1)));
        tap(page, "第3讲 秋");
        tap(page, "删除");
        confirmDialog();

        waitFor(() -> !texts(page).contains("第3讲 秋"));
        assertNull(GuardVideoInfoDispatcher.getInstance().getTask("903"));
        assertTrue(texts(page).contains("第2讲 夏"));
        assertFalse(texts(page).contains("删除"));
    }

    @Test
    public void aTappedFailedDownloadIsQueuedAgainWhileAQueuedOneIsLeftAsItIs() {
        download(911, 9, "春季班", "第4讲", 6);
        download(912, 9, "春季班", "第5讲", 2);
        KmpOfflineLoadingPresent host = host(new KmpOfflineLoadingPresent("KmpOfflineLoading", activity,
                new KuiklyRenderViewBaseDelegator(), container()));
        waitFor(() -> texts(page()).contains("第4讲"));
        Pager page = page();
        handOn(page, "downLoadingItemClick", host);

        tap(page, "第4讲");
        assertEquals(GuardVideoInfoDispatcher.STATE_WAITING, GuardVideoInfoDispatcher.getInstance().getTask("911").state);
        tap(page, "第5讲");
        assertEquals(GuardVideoInfoDispatcher.STATE_QUEUED, GuardVideoInfoDispatcher.getInstance().getTask("912").state);
    }

    @Test
    public void downloadedPageHostPlaysTheTappedVideoOfTheCourseTappedOnTheCoursePage() {
        download(601, 6, "春季班", "第1讲", 4);
        download(602, 6, "春季班", "第2讲", 4);
        host(new KmpOfflineCoursePresent("KmpOfflineCourse", activity, new KuiklyRenderViewBaseDelegator(), container()));
        waitFor(() -> texts(page()).contains("春季班"));
        tap(page(), "春季班");

        KmpOfflineLoadedPresent host = host(new KmpOfflineLoadedPresent(6L, "KmpOfflineLoaded", activity,
                new KuiklyRenderViewBaseDelegator(), container()));
        Pager page = page();
        assertTrue(texts(page).toString(), texts(page).contains("第2讲"));
        handOn(page, "downLoadedItemClick", host);
        tap(page, "第2讲");

        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertNotNull(playback);
        assertEquals(LiveCacheHybridActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("http://127.0.0.1/playback?lessonId=602", playback.getStringExtra("url"));
    }
}
