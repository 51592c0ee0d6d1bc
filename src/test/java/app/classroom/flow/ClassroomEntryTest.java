package app.classroom.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomPre;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;
import com.dradenor.yike.mvp.evvelia.core.download.input.BaseDownData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

import app.prefs3.KvStore;
import app.request.init.TeachingInitRequest;
import app.request.init.PreloadRequest;
import app.stat.StatCapture;
import enterroom.EnterRoomPreFlow;
import flowcallback.ResultCallback;
import server.ApiServer;

/** Entering a live classroom: the init answer, then the enter request checked against it. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomEntryTest {
    private ApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateStoreInfo.getInstance().clear();
    }

    @After
    public void tearDown() {
        AppUpdateStoreInfo.getInstance().clear();
        StatCapture.uninstall();
        server.stop();
    }

    private static <T> ResultCallback<T> into(AtomicReference<Object> ref) {
        return new ResultCallback<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(T data) {
                ref.set(data);
            }

            @Override
            public void onError(String errorMessage, NetError error) {
                ref.set("error: " + errorMessage);
            }
        };
    }

    private String paths() {
        StringBuilder b = new StringBuilder();
        for (ApiServer.Received r : server.requests()) {
            b.append(r.path).append(' ');
        }
        return b.toString();
    }

    private static Object await(AtomicReference<Object> ref) throws InterruptedException {
        SignIn.waitFor(() -> ref.get() != null);
        return ref.get();
    }

    @Test
    public void initAnswerIsCachedWithItsUpdateOfferAndTheEnterAnswerIsCheckedAgainstIt() throws Exception {
        server.hold("/liveui/student/classroom/init", new JSONObject(
                "{\"roomInfo\":{\"liveRoomId\":33,\"liveStage\":1},\"classCommonData\":\"c\","
                        + "\"updateInfo\":{\"enterClass\":{\"needUpdate\":2,\"updateUrl\":\"https://x/app.apk\"}}}"));
        AtomicReference<Object> init = new AtomicReference<>();
        new TeachingInitRequest(activity, 11L, 22L, 0, "1", into(init)).requestInit();
        Object initData = await(init);
        assertTrue(initData + " " + paths(), initData instanceof TeachingInit);
        assertEquals(33, ((TeachingInit) initData).roomInfo.liveRoomId);
        assertEquals(2, AppUpdateStoreInfo.getInstance().getUpdateInfo("enterClass").needUpdate);

        server.hold("/liveme/student/classroom/enter", new JSONObject(
                "{\"initroom\":{\"roomInfo\":[{\"liveRoomId\":33}],\"courseInfo\":{\"courseId\":11,\"lessonId\":22}}}"));
        // The entry that the room screen records before its steps run.
        StepManager.getInstance().init(11L, 22L, null, false, false, "test", 0, "");
        StatCapture stats = StatCapture.install();
        AtomicReference<Object> enter = new AtomicReference<>();
        StepLauncher.launchEnterRoom(new StepInfo(11L, 22L), new WeakReference<>(activity), into(enter));
        Object entered = await(enter);
        assertTrue(String.valueOf(entered), entered instanceof EnterRoomEnter);
        assertNotNull(InitRoomCache.getInstance().getValue(11L, 22L));
        assertEquals("22", server.requests().get(server.requests().size() - 1).params.get("lessonId"));
        int done = stats.names.indexOf("E8A_019");
        assertTrue(stats.names.toString(), done >= 0);
        assertEquals("11", stats.valueOf(done, "courseID"));
        assertEquals("1", stats.valueOf(done, "isSuccess"));

        // An answer for another room does not pass the room check.
        server.hold("/liveme/student/classroom/enter", new JSONObject(
                "{\"initroom\":{\"roomInfo\":[{\"liveRoomId\":34}],\"courseInfo\":{\"courseId\":11,\"lessonId\":22}}}"));
        AtomicReference<Object> wrongRoom = new AtomicReference<>();
        StepLauncher.launchEnterRoom(new StepInfo(11L, 22L), new WeakReference<>(activity), into(wrongRoom));
        assertTrue(String.valueOf(await(wrongRoom)), String.valueOf(wrongRoom.get()).contains("房间校验失败"));
    }

    @Test
    public void aSignalRecoverThatCannotRunStillAnswersTheCaller() throws Exception {
        // No room answer was cached for this lesson, so the recover request has no address.
        StepManager.getInstance().init(11L, 23L, null, false, false, "test", 0, "");
        AtomicReference<Object> recover = new AtomicReference<>();
        StepLauncher.launchSignalRecover(new StepInfo(11L, 23L), new WeakReference<>(activity), into(recover));
        assertTrue(String.valueOf(await(recover)), String.valueOf(recover.get()).startsWith("error: "));

        // Nor was the entry recorded for this one.
        AtomicReference<Object> unknown = new AtomicReference<>();
        StepLauncher.launchSignalRecover(new StepInfo(11L, 24L), new WeakReference<>(activity), into(unknown));
        assertTrue(String.valueOf(await(unknown)), String.valueOf(unknown.get()).startsWith("error: "));
    }

    @Test
    public void stepsForALessonWithNoRecordedEntryStopWithTheFlow() throws Exception {
        // StepManager.init was not run for lesson 25, so the steps find no step info.
        StepLauncher.launchPrecheck(new StepInfo(11L, 25L), new WeakReference<>(activity));
        StepLauncher.launchResourcePrep(new StepInfo(11L, 25L), new WeakReference<>(activity));
        StepLauncher.launchEnterClass(new StepInfo(11L, 25L), new WeakReference<>(activity));
        StepLauncher.launchCloudFusion(new StepInfo(11L, 25L), new WeakReference<>(activity));
        StepLauncher.launchDeviceCheck(new StepInfo(11L, 25L), new WeakReference<>(activity));
        StepLauncher.launchEnterRoom(new StepInfo(11L, 25L), new WeakReference<>(activity), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paths(), !paths().contains("/classroom/pre"));
        assertTrue(paths(), !paths().contains("/cloud/reqctrl") && !paths().contains("/classroom/enter"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void preAnswerFillsTheInitAndPreloadingCaches() throws Exception {
        server.hold("/liveme/student/classroom/pre", new JSONObject(
                "{\"init\":{\"roomInfo\":{\"liveRoomId\":33}},\"preloading\":{\"skinsDownloadType\":2}}"));
        AtomicReference<Object> pre = new AtomicReference<>();
        new EnterRoomPreFlow(activity, new StepInfo(11L, 22L), into(pre)).requestEnterRoomPre();
        assertTrue(String.valueOf(await(pre)), pre.get() instanceof EnterRoomPre);
        assertEquals(33, InitCache.getInstance().getValue(11L, 22L).roomInfo.liveRoomId);
        assertNotNull(PreloadingCache.getInstance().getValue(11L, 22L));
        assertEquals("2", KvStore.getString("SKINS_DOWNLOAD_TYPE"));
    }

    @Test
    public void aPreAnswerWithoutAForcedUpdateGoesOnThroughTheChecksToTheDownloadPage() throws Exception {
        server.hold("/liveme/student/classroom/pre", new JSONObject(
                "{\"init\":{\"roomInfo\":{\"liveRoomId\":33}},\"preloading\":{}}"));
        StepManager.getInstance().init(11L, 22L, null, false, false, "test", 0, "");
        StepLauncher.launchPrecheck(new StepInfo(11L, 22L), new WeakReference<>(activity));
        Intent next = SignIn.nextStarted(activity);
        assertEquals(DownLoadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(22L, next.getLongExtra(BaseDownData.EXTRA_LESSON_ID, 0));
    }

    @Test
    public void aForcedUpdateInThePreAnswerStopsTheEntryWithTheUpdateDialog() throws Exception {
        server.hold("/liveme/student/classroom/pre", new JSONObject(
                "{\"init\":{\"roomInfo\":{\"liveRoomId\":33},\"updateInfo\":{\"enterClass\":{\"needUpdate\":1}}},"
                        + "\"preloading\":{}}"));
        StepManager.getInstance().init(11L, 22L, null, false, false, "test", 0, "");
        StepLauncher.launchPrecheck(new StepInfo(11L, 22L), new WeakReference<>(activity));
        SignIn.waitFor(() -> AppUpdateStoreInfo.getInstance().getUpdateInfo("enterClass") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppUpdateStoreInfo.getInstance().getUpdateInfo("enterClass").needUpdate);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void preloadingAnswerIsCachedAndTheHostThatAnsweredIsLogged() throws Exception {
        StatCapture stats = StatCapture.install();
        try {
            server.hold("/liveui/student/classroom/preloading", new JSONObject().put("skinsDownloadType", 3));
            AtomicReference<Object> preload = new AtomicReference<>();
            new PreloadRequest(activity, 11L, 22L, into(preload)).requestPreload("key", 5L);
            assertTrue(String.valueOf(await(preload)), preload.get() instanceof TeachingPreloading);
            assertNotNull(PreloadingCache.getInstance().getValue(11L, 22L));
            assertEquals("3", KvStore.getString("SKINS_DOWNLOAD_TYPE"));
            int event = stats.names.indexOf("ROOM_PRELOAD_HOST");
            assertTrue(stats.names.toString(), event >= 0);
            assertEquals("1", stats.valueOf(event, "isSuccess"));
            assertEquals("http://127.0.0.1", stats.valueOf(event, "host"));
        } finally {
            StatCapture.uninstall();
        }
    }
}
