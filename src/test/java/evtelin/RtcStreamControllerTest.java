package evtelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.base.BaseApplication;
import com.dradenor.yike.mvp.video.VideoListenerDefaultImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import player.stream.RtcDefinition;
import player.stream.SdkConfig;

/**
 * The older stream engine, which StreamPlayerController makes when the player config turns the
 * async engine off: set up for a room, then a stream pulled into its view (on the ZMS stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class RtcStreamControllerTest {
    /** Sets the engine up for room 5 as user 7, with the teacher's stream under "teacher". */
    private static void init(RtcStreamController controller) {
        SdkConfig config = new SdkConfig();
        config.appId = "app";
        config.token = "token";
        config.userId = "7";
        config.roomId = "5";
        config.teacherId = "teacher";
        controller.init(config, "", "", null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReportsSuccessAndAPulledStreamReportsPlayThenItsFirstFrame() {
        BaseApplication.getBaseApplication().onCreateInit();
        ZybBaseActivity activity = Robolectric.buildActivity(ZybBaseActivity.class).setup().get();
        final List<String> events = new ArrayList<>();
        RtcStreamController controller = new RtcStreamController(activity, false);
        controller.setVideoListener(new VideoListenerDefaultImpl() {
            @Override
            public void onInitSuccess() {
                events.add("init");
            }

            @Override
            public void onPlaySuccess(String streamId) {
                events.add("play " + streamId);
            }

            @Override
            public void onFirstFrame(String streamId) {
                events.add("first " + streamId);
            }
        });
        init(controller);
        assertEquals("[init]", events.toString());

        assertNotNull(controller.subscribeStream("student9", "s9", RtcDefinition.RTC_HD, false));
        assertTrue(controller.isStreamStatusInPull("student9"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[init, play student9, first student9]", events.toString());
    }

    @Test
    public void soundLevelsStopWithTheAudioListener() {
        BaseApplication.getBaseApplication().onCreateInit();
        ZybBaseActivity activity = Robolectric.buildActivity(ZybBaseActivity.class).setup().get();
        RtcStreamController controller = new RtcStreamController(activity, false);
        init(controller);
        final List<String> levels = new ArrayList<>();
        controller.addAudioRecordListener(SoundLevels.into(levels));
        controller.startAudioListener("eval1", 0, "", "");
        controller.stopAudioListener();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[]", levels.toString());
    }
}
