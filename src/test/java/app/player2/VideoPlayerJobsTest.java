package app.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dradenor.zms.callback.ZmsRunningEvent;
import com.syronix.player.render.UnionPlayerView;
import com.syronix.player.video.model.PlayerConfig2;
import com.syronix.player.video.model.VideoConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;

import app.api.PlayAction;
import app.api.PlayerCallback;
import app.api.PlayerKind;
import app.api.SplitContent;
import evtelin.AudioRecordListener;
import player.stream.SoundLevelBean;

/** The players that VideoPlayerManager makes, driven as the live room and the ad view drive them. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobsTest {
    private final List<String> events = new ArrayList<>();
    private UnionPlayerView view;

    private final PlayerListener recorder = new EmptyPlayerListener() {
        @Override
        public void onPreOperate(PlayAction playAction) {
            events.add("pre:" + playAction);
        }

        @Override
        public void onFirstVideoOrAudio() {
            events.add("first");
        }

        @Override
        public void onSeekCompleted() {
            events.add("seeked");
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new UnionPlayerView(activity);
        VideoPlayerManager.getInstance().release();
    }

    @After
    public void tearDown() {
        VideoPlayerManager.getInstance().release();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void init() {
        VideoPlayerManager.getInstance().init(new PlayerConfig2.PlayerConfigBuilder()
                .setPid("live").setCoreType(PlayerKind.ZYB).setNeedLog(false).setUserId("7").setLessonId("9").build());
    }

    /** The layout that the replay screen gives a stream without a split. */
    private static SplitContent noSplit() {
        return new SplitContent(false, new SplitContent.SplitInfo(0, 0, 0, 0), new SplitContent.SplitInfo(0, 0, 0, 0));
    }

    private VideoController playingController(boolean enableLog) {
        init();
        VideoController player = (VideoController) VideoPlayerManager.getInstance().createPlayer(view, null, true, false);
        player.setPlayerListener(recorder);
        player.setVideoInfo(new VideoConfig.VideoConfigBuilder("http://127.0.0.1:1/lesson.m3u8")
                .setSplitContent(noSplit()).setEnableLog(enableLog).build());
        player.start4();
        idle();
        return player;
    }

    @Test
    public void createPlayerNeedsInitAndPicksTheControllerByTheNewPlayerFlag() {
        try {
            VideoPlayerManager.getInstance().createPlayer(view, null);
            fail("createPlayer before init");
        } catch (RuntimeException expected) {
        }
        init();
        assertTrue(VideoPlayerManager.getInstance().createPlayer(view, null) instanceof ZybVideoController);
        assertTrue(VideoPlayerManager.getInstance().createPlayer(view, null, true, true) instanceof VideoController);
    }

    @Test
    public void playAskedBeforeTheEngineIsReadyRunsWhenTheEngineComesUp() {
        init();
        VideoController player = (VideoController) VideoPlayerManager.getInstance().createPlayer(view, null, true, false);
        player.setPlayerListener(recorder);
        player.setVideoInfo(new VideoConfig.VideoConfigBuilder("http://127.0.0.1:1/lesson.m3u8")
                .setSplitContent(noSplit()).build());
        player.start4();
        assertFalse(player.isPlaying());
        assertTrue(events.isEmpty());

        idle();
        assertTrue(player.isPlaying());
        assertEquals("pre:PLAY", events.get(0));
        assertTrue(events.contains("first"));
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void seekGoesToTheStreamInMillisecondsAndReportsCompletion() {
        VideoController player = playingController(false);
        events.clear();
        player.seekTo(90);
        idle();
        assertEquals("pre:SEEK", events.get(0));
        assertTrue(events.contains("seeked"));
        assertTrue(player.getCurrentPosition() >= 90);

        player.prepareAsync();
        player.pause();
        assertFalse(player.isPlaying());
    }

    @Test
    public void screenshotWithoutAFrameFailsOnceAndTheTimeoutStaysQuiet() {
        VideoController player = playingController(false);
        List<String> answers = new ArrayList<>();
        String path = new File(view.getContext().getCacheDir(), "shot.jpg").getAbsolutePath();
        player.setDataSource(path, new PlayerCallback() {
            @Override
            public void onSuccess(String videoUrl, String audioUrl) {
                answers.add("ok");
            }

            @Override
            public void onFailed(ErrorCode2 errorCode, String msg) {
                answers.add(errorCode.name());
            }
        });
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(1, answers.size());
        assertEquals("ERROR_PLAYER", answers.get(0));
    }

    @Test
    public void micCaptureWithoutAMicrophoneReportsTheErrorUnderItsTag() {
        VideoController player = playingController(true);
        List<String> errors = new ArrayList<>();
        player.setAudioRecordListener(new AudioRecordListener() {
            @Override
            public void onAudioRecordCallback(byte[] data, int channels, int sampleRate, int encoding, int source, String streamId) {
            }

            @Override
            public void onStartSucess() {
            }

            @Override
            public void onStartError(String streamId) {
                errors.add(streamId);
            }

            @Override
            public void onOthersSoundLevel(SoundLevelBean[] itemList) {
            }

            @Override
            public void onSelfSoundLevel(String streamId, float level) {
            }
        });
        player.startAudioListener("oral");
        idle();
        assertEquals(1, errors.size());
        assertEquals("oral", errors.get(0));
        player.stopAudioListener();
        player.release();
    }

    @Test
    public void zybPlayerPlaysFromTheConfigAndSeeks() {
        init();
        BasePlayer player = VideoPlayerManager.getInstance().createPlayer(view, null);
        player.setPlayerListener(recorder);
        player.setVideoInfo(new VideoConfig.VideoConfigBuilder("http://127.0.0.1:1/ad.mp4").build());
        // The ad view and the preview screen start a ZybVideoController with stop().
        player.stop();
        idle();
        assertEquals("pre:PLAY", events.get(0));
        assertTrue(events.contains("first"));
        assertTrue(player.isPlaying());

        events.clear();
        player.seekTo(5000);
        idle();
        assertEquals("pre:SEEK", events.get(0));
        assertTrue(events.contains("seeked"));
    }

    @Test
    public void audioPlayerAnswersThePageForEachUrlAndStopsByUrl() throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        HybridWebView.ReturnCallback page = new HybridWebView.ReturnCallback("onAudio", null) {
            @Override
            public void call(JSONObject result) {
                answers.add(result);
            }
        };
        ZmsAudioPlayer2 player = new ZmsAudioPlayer2("audio", "session", false);
        player.setRunningEvent(new ZmsRunningEvent() {
        });
        player.setVideoInfo(new VideoConfig.VideoConfigBuilder("").build());
        idle();
        player.startPlay("http://127.0.0.1:1/a.mp3", false, 0, page);
        player.startPlay("http://127.0.0.1:1/b.mp3", false, 0, page);
        idle();
        assertEquals(2, answers.size());
        assertEquals(200, answers.get(0).getInt("code"));
        assertEquals("startAudio", answers.get(0).getString("name"));

        assertTrue(player.pauseByUrl("http://127.0.0.1:1/a.mp3"));
        assertTrue(player.stopByUrl("http://127.0.0.1:1/b.mp3"));
        assertFalse(player.seekByUrl("http://127.0.0.1:1/b.mp3", 3));
        assertTrue(player.seekByUrl("http://127.0.0.1:1/a.mp3", 3));
        player.release();
    }
}
