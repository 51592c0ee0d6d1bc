package evtelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.base.BaseApplication;
import com.dradenor.yike.mvp.video.VideoListenerDefaultImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.api.SplitContent;
import player.stream.RtcDefinition;
import player.stream.SdkConfig;

/** The live room's stream engine: set up for a room, then the teacher's stream pulled into its views. */
@RunWith(RobolectricTestRunner.class)
public class ZmsStreamAdapterTest {
    private final List<String> events = new ArrayList<>();
    private ZmsStreamAdapter adapter;

    @Before
    public void setUp() {
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        ZybBaseActivity activity = Robolectric.buildActivity(ZybBaseActivity.class).setup().get();
        adapter = new ZmsStreamAdapter(activity, false);
        adapter.setVideoListener(new VideoListenerDefaultImpl() {
            @Override
            public void onInitSuccess() {
                events.add("init");
            }

            @Override
            public void onSubscribe() {
                events.add("subscribe");
            }

            @Override
            public void onFirstFrame(String streamId) {
                events.add("first " + streamId);
            }
        });
    }

    private static SdkConfig room() {
        SdkConfig config = new SdkConfig();
        config.appId = "app";
        config.token = "token";
        config.userId = "7";
        config.roomId = "5";
        config.teacherId = "teacher";
        return config;
    }

    @Test
    public void initReportsSuccessAndTheTeachersStreamIsPulledIntoItsViews() {
        adapter.init(room(), "", "", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("init"));

        SplitContent split = new SplitContent(true, new SplitContent.SplitInfo(0, 0, 100, 100),
                new SplitContent.SplitInfo(100, 0, 50, 50));
        SurfaceView[] views = adapter.subscribeTeacherStream("teacher", split, "s1", RtcDefinition.RTC_HD);
        assertNotNull(views[0]);
        assertNotNull(views[1]);
        assertTrue(events.toString(), events.contains("subscribe"));
        assertTrue(adapter.isStreamStatusInPull("teacher"));

        // An empty stream id is refused.
        assertNull(adapter.subscribeTeacherStream("", split, "s1", RtcDefinition.RTC_HD));
        adapter.unsubscribeStream("teacher");
        assertEquals(false, adapter.isStreamStatusInPull("teacher"));
    }

    @Test
    public void theTeachersStreamSubscribedAtOnceStartsPlaying() {
        adapter.init(room(), "", "", null);
        shadowOf(Looper.getMainLooper()).idle();
        adapter.subscribeTeacherStream("teacher", new SplitContent(false, new SplitContent.SplitInfo(0, 0, 100, 100), null),
                "s1", RtcDefinition.RTC_HD);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("first teacher"));
    }
}
