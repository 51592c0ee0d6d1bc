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

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.db.model.VideoCacheModel;
import com.baidu.homework.download.CacheStoreFactory;
import com.baidu.homework.download.GuardCacheRouter;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheManager;
import com.baidu.homework.livecommon.config.ConfigManager;
import com.baidu.homework.livecommon.config.RequestUtil;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.studytask.StudyContainerFragmentTest;
import com.dradenor.yike.mvp.evvelia.core.download.ResourcesType;
import com.dradenor.yike.mvp.kmp.KmpOfflineActivity;
import com.syronix.airclass.services.in.IPlaybackCacheServie;
import com.syronix.spi.provider.ServiceProvider;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.kuikly.core.base.DeclarativeBaseView;
import com.tencent.kuikly.core.manager.BridgeManager;
import com.tencent.kuikly.core.manager.PagerManager;
import com.tencent.kuikly.core.pager.Pager;
import com.tencent.kuikly.core.render.android.expand.module.KRNotifyModuleKt;
import com.tencent.kuikly.core.views.CheckBoxView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.config2.LiveCommonHelper;
import app.talmelia.DashVaderHelper;
import config.ConfigKeys;
import server.ApiServer;

/**
 * The offline-cache screens from the class tab's 下载, with downloads chosen on the lesson picker
 * and made by the app's download store from the server stand-in: each page's host logic hears what
 * its page posts, and a page that opens another opens the screen again with that page and its host.
 */
@RunWith(RobolectricTestRunner.class)
public class KmpOfflinePresentTest {
    private static final int PART = 8 << 10;

    private final ApiServer server = new ApiServer();
    private final Map<Long, String> lessonNames = new HashMap<>();
    private String cdn;
    private final List<ActivityController<KmpOfflineActivity>> shown = new ArrayList<>();
    private Activity screen;

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void forgetDownloadsAndStopServer() throws InterruptedException {
        // a room opened offline closes and offline play ends; the screens close, their host logic stops hearing the
        // downloads, and its work ends
        LiveRoomEntry.leave();
        OfflineCacheManager.getInstance().clear();
        for (int i = shown.size() - 1; i >= 0; i--) {
            shown.get(i).pause().stop().destroy();
        }
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        GuardVideoInfoDispatcher videos = GuardVideoInfoDispatcher.getInstance();
        videos.pauseAllDownload();
        List<String> ids = new ArrayList<>();
        for (VideoInfo video : videos.getVideoInfoList()) ids.add(video.resourceId);
        videos.removeTasks(screen, ids);
        ConfigManager.saveItem(ConfigKeys.room_entry_guard_switch_v1, new AppSwitchItem());
        DashVaderHelper.setDashSwitch(false);
        server.stop();
    }

    /**
     * The server's answer for the lessons of course [courseId] that may be cached: lesson
     * courseId * 100 + n is the nth name, and its playback info names one video whose playlist the
     * server's https side serves; its three parts come with holdParts.
     */
    private void holdCourse(long courseId, String courseName, String... lessons) throws Exception {
        if (cdn == null) cdn = server.startHttps();
        JSONArray list = new JSONArray();
        for (int n = 1; n <= lessons.length; n++) {
            long id = courseId * 100 + n;
            lessonNames.put(id, lessons[n - 1]);
            list.put(new JSONObject().put("lessonId", id).put("lessonName", lessons[n - 1]).put("subTitle", "9月" + n + "日")
                    .put("lessonIndex", n).put("fileSize", 3 * PART).put("jmpUrlForPlayback", "http://127.0.0.1/playback?lessonId=" + id)
                    .put("teacherInfo", new JSONObject().put("name", "王老师")));
            server.hold("/playback/getplaybackinfo?lessonId=" + id, new JSONObject().put("playbackInfo", new JSONArray().put(
                    new JSONObject().put("liveRoomId", "room" + id).put("videoId", String.valueOf(id)).put("fileName", lessons[n - 1])
                            .put("videoUrl", cdn + "/vod/" + id + ".m3u8").put("videoSize", 3 * PART))));
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
            for (int part = 0; part < 3; part++) {
                playlist.append("#EXTINF:10,\n").append(id).append('/').append(part).append(".ts\n");
            }
            server.holdFile("/vod/" + id + ".m3u8", playlist.append("#EXT-X-ENDLIST\n").toString().getBytes());
        }
        server.hold("/coursecachelist?courseId=" + courseId, new JSONObject().put("courseName", courseName).put("courseTag", "语文")
                .put("lessonList", list));
    }

    /** The parts of lesson [id]'s video: PART bytes each, part n all n + 1. */
    private void holdParts(long id) {
        for (int part = 0; part < 3; part++) {
            byte[] bytes = new byte[PART];
            Arrays.fill(bytes, (byte) (part + 1));
            server.holdFile("/vod/" + id + "/" + part + ".ts", bytes);
        }
    }

    /** Opens the lesson picker of course [courseId], as the pages that offer more lessons open it. */
    private Pager openPicker(long courseId) throws Exception {
        return open(KmpOfflineActivity.createIntent(RuntimeEnvironment.getApplication(), KmpOfflineActivity.PAGE_SELECT)
                .putExtra("pageData", "{\"courseId\":\"" + courseId + "\"}"));
    }

    /** Taps lessons [numbers] of course [courseId] on its picker, each once the last one's download has started. */
    private Pager choose(long courseId, int... numbers) throws Exception {
        Pager picker = openPicker(courseId);
        for (int n : numbers) {
            String name = lessonNames.get(courseId * 100 + n);
            SignIn.waitFor(() -> texts(picker).contains(name));
            tap(picker, name);
            SignIn.waitFor(() -> stateOf(courseId * 100 + n) > GuardVideoInfoDispatcher.STATE_WAITING);
        }
        return picker;
    }

    /** Signs [user] in, in place of whoever is signed in. */
    private void signIn(JSONObject user) throws Exception {
        SignIn.as(server, user);
        SignIn.waitFor(() -> LiveCommonHelper.getInstance().getUid3() == user.optLong("uid"));
    }

    private static int stateOf(long id) {
        VideoInfo video = GuardVideoInfoDispatcher.getInstance().getTask(String.valueOf(id));
        return video == null ? -1 : video.state;
    }

    /** The folder that lesson [id]'s row names, where its parts are. */
    private static File folderOf(long id) {
        return new File(GuardCacheRouter.queryVideosByResourceId(String.valueOf(id)).get(0).filePath);
    }

    /** Waits until the download of lesson [id] is in [state]. */
    private static void waitForState(long id, int state) throws InterruptedException {
        SignIn.waitFor(() -> stateOf(id) == state);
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

    /** Opens the offline screen [intent] names over the one shown, and answers its page once it shows. */
    private Pager open(Intent intent) throws Exception {
        assertEquals(KmpOfflineActivity.class.getName(), intent.getComponent().getClassName());
        if (!shown.isEmpty()) {
            shown.get(shown.size() - 1).pause().stop();
        }
        String before = BridgeManager.INSTANCE.getCurrentPageId();
        shown.add(Robolectric.buildActivity(KmpOfflineActivity.class, intent).setup());
        screen = shown.get(shown.size() - 1).get();
        SignIn.waitFor(() -> !BridgeManager.INSTANCE.getCurrentPageId().equals(before));
        return PagerManager.INSTANCE.getPager(BridgeManager.INSTANCE.getCurrentPageId());
    }

    /** Taps the picker's 查看下载, then the offline page's 正在下载 row, and opens the downloading page. */
    private Pager openDownloading(Pager picker) throws Exception {
        tap(picker, "查看下载");
        Pager courses = openNext();
        SignIn.waitFor(() -> texts(courses).stream().anyMatch(text -> text.startsWith("正在下载（")));
        tap(courses, texts(courses).stream().filter(text -> text.startsWith("正在下载（")).findFirst().get());
        return openNext();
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

    /** How many of the page's views show [prop] as [value]. */
    private static long countOf(Pager page, String prop, Object value) {
        return views(page).stream().filter(v -> value.equals(v.getAttr().getProps().get(prop))).count();
    }

    @Test
    public void withNothingCachedTheCourseListShowsItsEmptyState() throws Exception {
        assertTrue(texts(openCourseList()).contains("暂无离线课程"));
    }

    @Test
    public void aChosenLessonDownloadsItsPartsAndStaysAmongItsCoursesLessonsAfterTheAppStartsAgain() throws Exception {
        JSONObject user = new JSONObject().put("uid", 35001).put("uname", "student").put("gradeId", 3);
        signIn(user);
        holdCourse(35, "春季班", "第1讲 春", "第2讲 夏", "第3讲 秋");
        holdParts(3502);
        Pager picker = openPicker(35);
        SignIn.waitFor(() -> texts(picker).containsAll(Arrays.asList("第1讲 春", "第2讲 夏", "第3讲 秋")));

        tap(picker, "第2讲 夏");
        waitForState(3502, GuardVideoInfoDispatcher.STATE_DOWNLOADING);
        Pager loading = open(KmpOfflineActivity.createIntent(RuntimeEnvironment.getApplication(), KmpOfflineActivity.PAGE_LOADING));
        assertTrue(texts(loading).toString(), texts(loading).contains("第2讲 夏"));
        // its progress bar fills as the parts come
        SignIn.waitFor(() -> countOf(loading, "currentProgress", 1f) == 1);
        waitForState(3502, 4);

        // its parts, as the server sent them
        File folder = new File(GuardCacheRouter.queryVideosByResourceId("3502").get(0).filePath);
        for (int part = 0; part < 3; part++) {
            byte[] bytes = Files.readAllBytes(new File(folder, String.valueOf(part)).toPath());
            assertEquals(PART, bytes.length);
            assertEquals(part + 1, bytes[PART - 1]);
        }
        // among the course's downloaded lessons, with its teacher and the space it takes
        Pager courses = openCourseList();
        SignIn.waitFor(() -> texts(courses).contains("春季班"));
        assertTrue(texts(courses).toString(), texts(courses).contains("王老师"));
        tap(courses, "春季班");
        List<String> lessons = texts(openNext());
        assertTrue(lessons.toString(), lessons.containsAll(Arrays.asList("第2讲 夏", "24K")));
        assertFalse(lessons.contains("第1讲 春"));

        // another user signs in here, and has none of them; the app starts again and the first signs in
        signIn(new JSONObject().put("uid", 35002).put("uname", "other").put("gradeId", 3));
        assertTrue(texts(openCourseList()).contains("暂无离线课程"));
        FirstStart.restore();
        BaseApplication.getBaseApplication().onCreateInit();
        signIn(user);
        assertTrue(texts(tapOnCourseList("春季班")).containsAll(Arrays.asList("第2讲 夏", "24K")));
    }

    @Test
    public void moreLessonsOfACourseComeFromTheServerAndDownloadingAllTakesTheOnesNotYetDownloaded() throws Exception {
        holdCourse(61, "春季班", "第1讲 春", "第2讲 夏", "第3讲 秋");
        holdParts(6101);
        holdParts(6102);
        holdParts(6103);
        choose(61, 1);
        waitForState(6101, 4);
        tap(tapOnCourseList("春季班"), "下载更多章节");

        Pager picker = openNext();
        SignIn.waitFor(() -> texts(picker).containsAll(Arrays.asList("第1讲 春", "第2讲 夏", "第3讲 秋")));
        // the downloaded one is marked as such
        assertEquals(1, countOf(picker, "src", "assets://common/off_download_ok.png"));
        tap(picker, "全部下载");
        // one after the other, in either order
        SignIn.waitFor(() -> stateOf(6102) == 4 || stateOf(6103) == 4);
        SignIn.waitFor(() -> stateOf(6102) == 4 && stateOf(6103) == 4);
        // each change came back to the picker; with nothing left to download, its 全部下载 goes
        SignIn.waitFor(() -> countOf(picker, "src", "assets://common/off_download_ok.png") == 3);
        assertFalse(texts(picker).contains("全部下载"));
        // the one downloaded before is not fetched again
        assertEquals(1, server.requests().stream().filter(r -> "6101".equals(r.params.get("lessonId"))).count());
    }

    /**
     * Fused lessons (isRhLesson 1) of course 45: each one's classroom answers (/pre, /enter) name its room, a
     * courseware with a UI-config package and its video; the room opens offline on what was downloaded.
     */
    @Test
    public void fusedLessonsDownloadTheirPackagesAndPlaylistAndOneEntersItsRoomOnItsLocalPlaylist() throws Exception {
        signIn(new JSONObject().put("uid", 45001).put("uname", "student").put("gradeId", 3));
        holdCourse(45, "融合班", "第1讲 融合", "第2讲 融合", "第3讲 融合");
        JSONArray items = server.held("/coursecachelist?courseId=45").getJSONArray("lessonList");
        JSONArray sources = new JSONArray();
        HttpServer packages = LiveRoomEntry.serveUiConfig(sources, ResourcesType.UI_CONFIG);
        try {
            for (int n = 1; n <= 3; n++) {
                long id = 4500 + n;
                items.getJSONObject(n - 1).put("isRhLesson", 1);
                holdParts(id);
                JSONObject room = new JSONObject().put("liveRoomId", id * 10).put("roomType", 4);
                server.hold("/liveme/student/classroom/pre?lessonId=" + id, new JSONObject().put("init", new JSONObject().put("roomInfo", room))
                        .put("preloading", new JSONObject().put("courseWare", new JSONArray().put(new JSONObject().put("sourceList", sources)))
                                .put("mixRoomVideoInfo", new JSONObject().put("videoAddress", cdn + "/vod/" + id + ".m3u8"))));
                server.hold("/liveme/student/classroom/enter?lessonId=" + id, new JSONObject().put("initroom", new JSONObject()
                        .put("roomInfo", new JSONArray().put(room)).put("courseInfo", new JSONObject().put("courseId", 45).put("lessonId", id))));
            }
            choose(45, 1, 2);
            // the download service takes each next package 30 ms after the last, on the main thread's clock
            SignIn.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return stateOf(4501) == 4 && stateOf(4502) == 4;
            });
        } finally {
            packages.stop(0);
        }
        Pager page = tapOnCourseList("融合班");
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("第1讲 融合", "第2讲 融合")));

        tap(page, "第2讲 融合");
        // its download page finds its UI config among the packages, and the room opens
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
        LiveRoomEntry.throughDownloadPage(SignIn.nextStarted(screen));
        // with its video played from the parts on the device
        String playlist = PreloadingCache.getInstance().getValue(45L, 4502L).mixRoomVideoInfo.videoAddress;
        String local = new String(Files.readAllBytes(new File(playlist).toPath()));
        assertTrue(local, local.contains(GuardCacheRouter.queryVideosByResourceId("4502").get(0).filePath));

        // a failing classroom answer leaves its lesson failed
        server.fail("/liveme/student/classroom/enter", 5001, "课程不存在");
        choose(45, 3);
        waitForState(4503, 6);
    }

    @Test
    public void aPausedDownloadResumesFromTheDownloadingPageAndAFailedOneGoesWhenDeleted() throws Exception {
        holdCourse(91, "春季班", "第1讲 春", "第2讲 夏", "第3讲 秋");
        holdParts(9101);
        holdParts(9102);
        // the third's parts answer 404: it fails at once; the second waits for the first
        Pager page = openDownloading(choose(91, 3, 1, 2));
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("第2讲 夏", "第3讲 秋")));

        waitForState(9102, GuardVideoInfoDispatcher.STATE_DOWNLOADING);
        SignIn.waitFor(() -> folderOf(9102).list() != null && folderOf(9102).list().length == 3);
        tap(page, "第2讲 夏");
        waitForState(9102, GuardVideoInfoDispatcher.STATE_PAUSED);
        // a part goes missing and the server now sends other bytes: resumed, only that part is fetched again
        assertTrue(new File(folderOf(9102), "1").delete());
        for (int part = 0; part < 3; part++) server.holdFile("/vod/9102/" + part + ".ts", new byte[PART]);
        tap(page, "第2讲 夏");
        waitForState(9102, 4);
        for (int part = 0; part < 3; part++) {
            assertEquals(part == 1 ? 0 : part + 1, Files.readAllBytes(new File(folderOf(9102), "" + part).toPath())[PART - 1]);
        }

        // the screen's manage button
        KRNotifyModuleKt.sendKuiklyEvent(screen, "managerLoadingClick",
                new JSONObject(Collections.singletonMap("isShowButton", 1)));
        tap(page, "第3讲 秋");
        tap(page, "删除");
        confirmDialog();
        SignIn.waitFor(() -> !texts(page).contains("第3讲 秋"));
        assertNull(GuardVideoInfoDispatcher.getInstance().getTask("9103"));
        assertFalse(texts(page).contains("删除"));
        // finished downloads are no downloads
        assertFalse(texts(open(KmpOfflineActivity.createIntent(RuntimeEnvironment.getApplication(), KmpOfflineActivity.PAGE_LOADING)))
                .contains("第2讲 夏"));
    }

    @Test
    public void pausingALessonWhosePartsAreStillArrivingLeavesItPausedAndResumingFetchesOnlyTheRest() throws Exception {
        holdCourse(94, "春季班", "第1讲 春");
        // its five parts, 4 * PART bytes each, come from a server of their own: of the last three it sends the first
        // PART, and the rest once the lesson is paused
        CountDownLatch paused = new CountDownLatch(1);
        List<Integer> asked = Collections.synchronizedList(new ArrayList<>());
        HttpsServer parts = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        parts.setHttpsConfigurator(new HttpsConfigurator(ApiServer.trust()));
        parts.setExecutor(Executors.newCachedThreadPool());
        parts.createContext("/", exchange -> {
            int part = Integer.parseInt(exchange.getRequestURI().getPath().replaceAll("\\D", ""));
            asked.add(part);
            byte[] bytes = new byte[4 * PART];
            Arrays.fill(bytes, (byte) (part + 1));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes, 0, PART);
                out.flush();
                if (part >= 2) paused.await();
                out.write(bytes, PART, 3 * PART);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        parts.start();
        try {
            StringBuilder playlist = new StringBuilder("#EXTM3U\n");
            for (int part = 0; part < 5; part++) {
                playlist.append("#EXTINF:10,\nhttps://127.0.0.1:").append(parts.getAddress().getPort()).append('/').append(part).append(".ts\n");
            }
            server.holdFile("/vod/9401.m3u8", playlist.append("#EXT-X-ENDLIST\n").toString().getBytes());
            Pager page = openDownloading(choose(94, 1));
            // the first two are on disk, and the three workers have the others' first bytes when the row is tapped
            SignIn.waitFor(() -> IntStream.range(0, 5).allMatch(part -> part < 2 ? new File(folderOf(9401), "" + part).isFile()
                    : new File(folderOf(9401).getParentFile(), "" + part).length() == PART));
            File folder = folderOf(9401);
            tap(page, "第1讲 春");
            waitForState(9401, GuardVideoInfoDispatcher.STATE_PAUSED);
            paused.countDown();
            // the three reads break off (each worker logs its error), and what the workers post comes
            SignIn.waitFor(() -> ShadowLog.getLogsForTag("LessonDownload").stream().filter(log -> log.msg.startsWith("downTsError")).count() == 3);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(GuardVideoInfoDispatcher.STATE_PAUSED, stateOf(9401));
            assertEquals(GuardVideoInfoDispatcher.STATE_PAUSED, GuardCacheRouter.queryVideosByResourceId("9401").get(0).status);
            List<String> offline = texts(openCourseList());
            assertTrue(offline.toString(), offline.contains("已暂停") && !offline.contains("下载失败"));

            asked.clear();
            tap(page, "第1讲 春");
            waitForState(9401, 4);
            assertEquals(Arrays.asList(2, 3, 4), asked.stream().sorted().collect(Collectors.toList()));
            for (int part = 0; part < 5; part++) {
                byte[] bytes = Files.readAllBytes(new File(folder, "" + part).toPath());
                assertEquals(4 * PART, bytes.length);
                assertEquals(part + 1, bytes[4 * PART - 1]);
            }
        } finally {
            parts.stop(0);
        }
    }

    @Test
    public void aPartWhoseFirstAskFailsIsAskedAgainAndTheLessonEndsWithAllItsParts() throws Exception {
        holdCourse(95, "春季班", "第1讲 春");
        // its three parts come from a server of their own, which answers the first ask for part 1 with an error
        AtomicInteger asksOfPart1 = new AtomicInteger();
        HttpsServer parts = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        parts.setHttpsConfigurator(new HttpsConfigurator(ApiServer.trust()));
        parts.setExecutor(Executors.newCachedThreadPool());
        parts.createContext("/", exchange -> {
            int part = Integer.parseInt(exchange.getRequestURI().getPath().replaceAll("\\D", ""));
            if (part == 1 && asksOfPart1.getAndIncrement() == 0) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            byte[] bytes = new byte[PART];
            Arrays.fill(bytes, (byte) (part + 1));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        parts.start();
        try {
            StringBuilder playlist = new StringBuilder("#EXTM3U\n");
            for (int part = 0; part < 3; part++) {
                playlist.append("#EXTINF:10,\nhttps://127.0.0.1:").append(parts.getAddress().getPort()).append('/').append(part).append(".ts\n");
            }
            server.holdFile("/vod/9501.m3u8", playlist.append("#EXT-X-ENDLIST\n").toString().getBytes());
            choose(95, 1);
            waitForState(9501, 4);
            assertEquals(2, asksOfPart1.get());
            for (int part = 0; part < 3; part++) {
                assertEquals(part + 1, Files.readAllBytes(new File(folderOf(9501), "" + part).toPath())[PART - 1]);
            }
        } finally {
            parts.stop(0);
        }
    }

    @Test
    public void withTheDashVaderSwitchOnDownloadsEndDoneInItsRowsAndAreListedWhenTheListIsReadAgain() throws Exception {
        // the server turns the switch on, and the app takes it at its next start
        server.hold("/appswitchmatch", new JSONObject().put("room_entry_guard_switch_v1", new JSONObject().put("match", 1)));
        RequestUtil.fetchPreClassSwitches(RuntimeEnvironment.getApplication(), null);
        SignIn.waitFor(() -> ConfigManager.get(ConfigKeys.room_entry_guard_switch_v1).match == 1);
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.waitFor(CacheStoreFactory::isUseDashVader);
        JSONObject user = new JSONObject().put("uid", 42001).put("uname", "student").put("gradeId", 3);
        signIn(user);
        holdCourse(42, "春季班", "第1讲", "第2讲");
        holdParts(4201);
        holdParts(4202);
        choose(42, 1, 2);
        waitForState(4201, 4);
        waitForState(4202, 4);
        for (String id : new String[]{"4201", "4202"}) {
            VideoCacheModel row = GuardCacheRouter.queryVideosByResourceId(id).get(0);
            assertEquals(4, row.status);
            assertEquals(3 * PART, row.downVideoSize);
            assertTrue(new File(row.filePath, "2").isFile());
        }
        signIn(new JSONObject().put("uid", 42002).put("uname", "other").put("gradeId", 3));
        signIn(user);
        assertTrue(texts(tapOnCourseList("春季班")).containsAll(Arrays.asList("第1讲", "第2讲")));
    }

    @Test
    public void theDownloadedPageManagesItsLessonsAndDeletesTheChosenOnes() throws Exception {
        holdCourse(43, "春季班", "第1讲", "第2讲", "第3讲");
        holdParts(4301);
        holdParts(4302);
        holdParts(4303);
        choose(43, 1, 2, 3);
        for (long id = 4301; id <= 4303; id++) waitForState(id, 4);
        Pager page = tapOnCourseList("春季班");
        tap(page, "管理");
        tap(page, "第1讲");
        tap(page, "第3讲");
        tap(page, "删除");
        confirmDialog();
        SignIn.waitFor(() -> !texts(page).contains("第1讲"));
        assertFalse(texts(page).contains("第3讲"));
        assertTrue(texts(page).containsAll(Arrays.asList("第2讲", "管理")));
        assertTrue(GuardCacheRouter.queryVideosByResourceId("4301").isEmpty());
        assertTrue(GuardCacheRouter.queryVideosByResourceId("4303").isEmpty());
        assertTrue(GuardCacheRouter.queryLessons("4301", LiveCommonHelper.getInstance().getUid3()).isEmpty());
        assertNull(GuardVideoInfoDispatcher.getInstance().getTask("4303"));
        assertNotNull(GuardVideoInfoDispatcher.getInstance().getTask("4302"));
    }

    @Test
    public void pausingAllDownloadsAsAPlaybackDoesPausesThoseUnderWayAndLeavesFinishedOnes() throws Exception {
        holdCourse(93, "春季班", "第1讲 春", "第2讲 夏", "第3讲 秋");
        holdParts(9301);
        holdParts(9302);
        holdParts(9303);
        choose(93, 1, 2, 3);
        waitForState(9302, GuardVideoInfoDispatcher.STATE_DOWNLOADING);
        ServiceProvider.get(IPlaybackCacheServie.class).pauseAllDownload();
        assertEquals(4, stateOf(9301));
        assertEquals(GuardVideoInfoDispatcher.STATE_PAUSED, stateOf(9302));
        assertEquals(GuardVideoInfoDispatcher.STATE_PAUSED, stateOf(9303));
        assertTrue(texts(openCourseList()).contains("已暂停"));
    }

    @Test
    public void aDownloadWhosePartIsMissingFailsAndATapRestartsIt() throws Exception {
        holdCourse(92, "春季班", "第4讲");
        choose(92, 1);
        waitForState(9201, 6);
        Pager page = open(KmpOfflineActivity.createIntent(RuntimeEnvironment.getApplication(), KmpOfflineActivity.PAGE_LOADING));
        // it shows how far it got
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("第4讲", "0%")));

        holdParts(9201);
        tap(page, "第4讲");
        assertTrue(stateOf(9201) != 6);
        waitForState(9201, 4);
    }

    @Test
    public void deletingTheCheckedCourseAsksThenDeletesItsFinishedVideosAndTheListFollows() throws Exception {
        holdCourse(7, "秋季班", "第1讲", "第2讲");
        holdCourse(8, "冬季班", "第1讲");
        holdParts(701);
        holdParts(801);
        choose(7, 2, 1);
        choose(8, 1);
        waitForState(701, 4);
        waitForState(801, 4);
        Pager page = openCourseList();
        SignIn.waitFor(() -> texts(page).containsAll(Arrays.asList("秋季班", "冬季班")));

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

        // the course's failed video stays, so the course takes no space and leaves the list
        SignIn.waitFor(() -> !texts(page).contains("秋季班"));
        assertNull(GuardVideoInfoDispatcher.getInstance().getTask("701"));
        assertNotNull(GuardVideoInfoDispatcher.getInstance().getTask("702"));
        assertNotNull(GuardVideoInfoDispatcher.getInstance().getTask("801"));
        assertTrue(texts(page).contains("冬季班"));
        assertTrue(texts(page).contains("管理"));
    }

    @Test
    public void tappingACourseListsItsFinishedVideosInOrderAndATappedOnePlays() throws Exception {
        holdCourse(6, "春季班", "第1讲", "第2讲", "第3讲");
        holdParts(601);
        holdParts(602);
        choose(6, 3, 2, 1);
        waitForState(602, 4);
        waitForState(601, 4);
        Pager page = tapOnCourseList("春季班");
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.indexOf("第1讲") >= 0 && texts.indexOf("第1讲") < texts.indexOf("第2讲"));
        assertFalse(texts.contains("第3讲"));
        tap(page, "第2讲");

        Intent playback = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveCacheHybridActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("http://127.0.0.1/playback?lessonId=602", playback.getStringExtra("url"));
    }

    @Test
    public void downloadedUnitsPageCountsOnlyFinishedUnitsAndItsEmptyStateOpensThePickerOfItsCourse() throws Exception {
        holdCourse(7, "秋季班", "第一单元");
        holdCourse(8, "冬季班", "第二单元");
        holdParts(801);
        choose(7, 1);
        choose(8, 1);
        waitForState(801, 4);
        Intent units = KmpOfflineActivity.createIntent(RuntimeEnvironment.getApplication(), "OfflineDownloadedUnitList");
        // course 7's only unit failed, so the page shows its empty state
        Pager page = open(units.putExtra("pageData", "{\"courseId\":\"7\"}"));
        assertTrue(texts(page).toString(), texts(page).contains("暂无离线课程"));

        tap(page, "去下载");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("OfflineLessonSelectList", next.getStringExtra("pageName"));
        assertEquals("7", new JSONObject(next.getStringExtra("pageData")).getString("courseId"));

        assertFalse(texts(open(units.putExtra("pageData", "{\"courseId\":\"8\"}"))).contains("暂无离线课程"));
    }
}
