package com.dradenor.yike.mvp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.MvpMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.stat.StatCapture;
import evtelin.AudioRecordListener;
import player.stream.SoundLevelBean;
import server.ApiServer;

/** The live room's stream engine, as the room builds it: the teacher's stream, the own status sent, stop and kick-out. */
@RunWith(RobolectricTestRunner.class)
public class StreamPlayerControllerTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<MvpMainActivity> room;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2121).put("uname", "student").put("gradeId", 3));
    }

    @After
    public void tearDown() {
        StatCapture.uninstall();
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    /** Enters lesson 822 of course 821 through its download page and returns the room's stream controller. */
    private StreamPlayerController enterRoom() throws Exception {
        room = LiveRoomEntry.enterMvp(server, 821, 822, 93, new JSONObject(), 7, 2121);
        return ((MvpController) room.get().getPresenter()).getVideoPresenter();
    }

    /** Waits for the own stream status that the room sends after request [from] with the given value. */
    private Map<String, String> statusSent(int from, String key, String value) throws Exception {
        List<Map<String, String>> sent = new ArrayList<>();
        SignIn.waitFor(() -> {
            for (ApiServer.Received r : server.requests().subList(from, server.requests().size())) {
                if (r.path.equals("/student/streamstatus") && value.equals(r.params.get(key))) {
                    sent.add(r.params);
                    return true;
                }
            }
            return false;
        });
        return sent.get(0);
    }

    @Test
    public void theRoomEngineShowsTheTeacherStreamAndCountsThePull() throws Exception {
        StatCapture stats = StatCapture.install();
        StreamPlayerController controller = enterRoom();
        SurfaceView[] teacher = controller.subscribeTeacherStream("t822", "teacher", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(teacher);
        assertTrue(teacher.length > 0);
        int start = stats.names.indexOf("E8A_034");
        int played = stats.names.indexOf("E8A_035");
        assertTrue(stats.names.toString(), start >= 0 && played > start);
        assertEquals(controller.getVersion(), stats.valueOf(played, "version"));
    }

    @Test
    public void ownStatusGoesToTheServerAndStopStartAndKickOutFollowThePage() throws Exception {
        StreamPlayerController controller = enterRoom();
        // Once the engine is up the room says the student is online but not yet publishing.
        assertEquals("0", statusSent(0, "online", "1").get("pushSuccess"));
        int from = server.requests().size();
        controller.updateSpeedModelStatus(true);
        controller.uploadStatus(1, 0);
        Map<String, String> own = statusSent(from, "speedMode", "1");
        assertEquals("92121", own.get("streamId"));
        assertEquals("1", own.get("online"));
        assertEquals("0", own.get("pushSuccess"));
        assertEquals("7", own.get("groupId"));

        // Leaving the page stops publishing and says so; coming back says the student is online again.
        from = server.requests().size();
        room.pause().stop();
        assertEquals("0", statusSent(from, "online", "0").get("pushSuccess"));
        from = server.requests().size();
        room.start().resume();
        assertEquals("0", statusSent(from, "online", "1").get("pushSuccess"));

        // Without a microphone on this device the room's listeners hear that recording did not start.
        List<String> heard = new ArrayList<>();
        controller.addAudioRecordListener(new AudioRecordListener() {
            public void onSelfSoundLevel(String streamId, float volume) {
            }

            public void onOthersSoundLevel(SoundLevelBean[] levels) {
            }

            public void onStartSucess() {
                heard.add("started");
            }

            public void onStartError(String msg) {
                heard.add("error");
            }

            public void onAudioRecordCallback(byte[] pcm, int a, int b, int c, int d, String s) {
            }
        });
        controller.startAudioListener(false, "eval");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error]", heard.toString());

        // Signed in elsewhere: the engine is let go, so nothing more is pulled.
        controller.onLogout(false);
        assertNull(controller.startPreview());
        assertNull(controller.subscribeTeacherStream("t822", "teacher", null));
    }
}
