package evtelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.base.BaseApplication;
import com.dradenor.yike.mvp.video.VideoListenerDefaultImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.PlayerCallback;
import app.api.SplitContent;
import player.stream.RtcDefinition;
import player.stream.SdkConfig;
import player.stream.SoundLevelBean;

/**
 * The live room's stream engine (as StreamPlayerController makes it) on the engine stand-in, which
 * plays no media and finds no camera or microphone on the host: other streams, the sync clock,
 * screenshots, the local preview and the evaluation audio.
 */
@RunWith(RobolectricTestRunner.class)
public class ZmsStreamJobsTest {
    private final List<String> events = new ArrayList<>();
    private ZmsStreamAdapter adapter;

    @Before
    public void setUp() {
        BaseApplication.getBaseApplication().onCreateInit();
        ZybBaseActivity activity = Robolectric.buildActivity(ZybBaseActivity.class).setup().get();
        adapter = new ZmsStreamAdapter(activity, false);
        adapter.setVideoListener(new VideoListenerDefaultImpl() {
            @Override
            public void onPlaySuccess(String streamId) {
                events.add("play " + streamId);
            }

            @Override
            public void onFirstFrame(String streamId) {
                events.add("first " + streamId);
            }

            @Override
            public void onCameraOpenError() {
                events.add("camera error");
            }
        });
    }

    private void init() {
        SdkConfig config = new SdkConfig();
        config.appId = "app";
        config.token = "token";
        config.userId = "7";
        config.roomId = "5";
        config.teacherId = "teacher";
        adapter.init(config, "", "", null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the teacher's stream as the room does once the engine is up; gives its view. */
    private SurfaceView pullTeacher() {
        List<SurfaceView> views = new ArrayList<>();
        adapter.subscribeTeacherStreamAsync("teacher", new SplitContent(false, new SplitContent.SplitInfo(0, 0, 100, 100), null),
                "s1", RtcDefinition.RTC_HD, new StreamResultCallback() {
                    @Override
                    public void onSuccess(SurfaceView[] result) {
                        views.add(result[0]);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
        idle();
        return views.get(0);
    }

    @Test
    public void anotherStreamIsPulledFromItsCdnUrlAndReportsPlayThenItsFirstFrame() {
        init();
        assertNull(adapter.subscribeRtmpStream("", new String[]{"rtmp://cdn/a"}));
        SurfaceView view = adapter.subscribeRtmpStream("student9", new String[]{"rtmp://cdn/a"});
        assertNotNull(view);
        assertTrue(adapter.isStreamStatusInPull("student9"));
        idle();
        assertEquals("[play student9, first student9]", events.toString());
    }

    @Test
    public void syncTimeFollowsTheTeachersStreamAndTheOffsetComesFromTheEngine() {
        // Before the engine exists the offset is the fixed fallback.
        assertEquals(922337203685477L, adapter.getNtpOffset());
        init();
        assertEquals(0L, adapter.getNtpOffset());
        // No teacher stream yet: no sync time and empty stats.
        assertEquals(0L, adapter.getCurrentTimeStamp());
        assertNotNull(adapter.getStaticsReport("teacher"));

        pullTeacher();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(adapter.getCurrentTimeStamp() >= 2000L);
        assertNotNull(adapter.getStaticsReport("teacher"));
    }

    @Test
    public void remoteShotOfAnUnpulledStreamFailsAtOnceAndAPulledOneReportsTheEnginesCode() {
        init();
        List<String> results = new ArrayList<>();
        PlayerCallback callback = new PlayerCallback() {
            @Override
            public void onSuccess(String videoUrl, String audioUrl) {
                results.add("ok");
            }

            @Override
            public void onFailed(ErrorCode2 errorCode, String msg) {
                results.add(errorCode + " " + msg);
            }
        };
        adapter.takeRemoteScreenShot("teacher", callback, "/tmp/shot.jpg");
        assertEquals("[ERROR_PLAYER 未订阅该streamId，无信息]", results.toString());

        // The teacher's view gets its surface on the screen, and the stream is drawn on it.
        SurfaceView teacher = pullTeacher();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(teacher).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback surfaceCallback : new ArrayList<>(holder.getCallbacks())) {
            surfaceCallback.surfaceCreated(holder);
        }
        idle();
        results.clear();
        adapter.takeRemoteScreenShot("teacher", callback, "/tmp/shot.jpg");
        idle();
        assertEquals("[ERROR_PLAYER 截图失败，code = -1, msg = no frame to capture]", results.toString());
    }

    @Test
    public void previewWithoutACameraReportsTheOpenError() {
        init();
        assertNotNull(adapter.startPreview());
        idle();
        assertEquals("[camera error]", events.toString());
        assertTrue(!adapter.isPreviewSuccess());
    }

    @Test
    public void evaluationAudioThatCannotStartIsReportedWithItsStream() {
        init();
        List<String> heard = new ArrayList<>();
        adapter.addAudioRecordListener(new AudioRecordListener() {
            @Override
            public void onAudioRecordCallback(byte[] data, int channels, int sampleRate, int encoding, int source, String streamId) {
                heard.add("data");
            }

            @Override
            public void onStartSucess() {
                heard.add("started");
            }

            @Override
            public void onStartError(String streamId) {
                heard.add("error " + streamId);
            }

            @Override
            public void onOthersSoundLevel(SoundLevelBean[] itemList) {
            }

            @Override
            public void onSelfSoundLevel(String streamId, float level) {
            }
        });
        adapter.startAudioListener("eval1", 0, "", "");
        idle();
        assertEquals("[error eval1]", heard.toString());
        adapter.stopAudioListener();
    }

    @Test
    public void soundLevelsStopWhenTheEngineIsReleased() {
        init();
        List<String> levels = new ArrayList<>();
        adapter.addAudioRecordListener(SoundLevels.into(levels));
        adapter.startAudioListener("eval1", 0, "", "");
        adapter.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[]", levels.toString());
    }
}
