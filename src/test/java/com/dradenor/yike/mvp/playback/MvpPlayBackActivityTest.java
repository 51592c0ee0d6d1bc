package com.dradenor.yike.mvp.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.dradenor.yike.screen.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.evvelia.core.download.DownPathConfig;
import com.dradenor.yike.mvp.playback.plugin.video.MvpPlayBackVideo;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/** A downloaded playback: its index opens and closes the recorded interactions as the video reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MvpPlayBackActivityTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<MvpPlayBackActivity> page;
    private SignalConsumer heard;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        if (heard != null) {
            heard.release();
        }
        if (page != null) {
            page.pause().stop().destroy();
        }
        server.stop();
    }

    private static JSONObject signal(int sigNo, JSONObject body) throws Exception {
        return new JSONObject().put("sigNo", sigNo).put("data", new JSONObject().put("data", body.toString()));
    }

    /** Lets the playback play on until it has passed ms. */
    private static void playTo(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms + 600 - MvpPlayBackVideo.getInstance().getCurrentPosition()));
    }

    @Test
    public void theRecordedH5InteractionOpensAndClosesAsThePlaybackReachesIt() throws Exception {
        long courseId = 971;
        long lessonId = 972;
        // Where the playback's download leaves its unpacked data.
        String fileId = RoomDownInfoConverter.getCurrentFileId(courseId, lessonId);
        DownPathConfig.getUnZipPath(false, courseId, lessonId, 3, fileId, 0, fileId, "1");
        File data = new File(DownPathConfig.getPlayBackDataPath(lessonId, courseId, fileId));
        data.mkdirs();
        JSONObject index = new JSONObject().put("interactList", new JSONArray().put(new JSONObject()
                .put("type", 1).put("exerciseId", "e1").put("startTime", 10).put("endTime", 20)
                .put("startSignal", signal(36002, new JSONObject().put("webBudelData", new JSONObject().put("pid", 17).put("state", "open"))))
                .put("endSignal", signal(36002, new JSONObject().put("webBudelData", new JSONObject().put("pid", 17).put("state", "close"))))));
        try (FileOutputStream out = new FileOutputStream(new File(data, "index.json"))) {
            out.write(index.toString().getBytes(StandardCharsets.UTF_8));
        }

        List<String> states = new ArrayList<>();
        heard = new SignalConsumer() {
            @Override
            public int[] getRegisterCode() {
                return new int[]{360020017};
            }

            @Override
            public void consumeMessage(int signNo, JSONObject body) {
                states.add(signNo + ":" + body.optJSONObject("webBudelData").optString("state"));
            }
        };
        heard.register();

        page = Robolectric.buildActivity(MvpPlayBackActivity.class,
                MvpPlayBackActivity.createIntent(RuntimeEnvironment.getApplication(), courseId, lessonId, null)).setup();
        playTo(5000);
        assertEquals("[]", states.toString());
        playTo(12000);
        assertEquals("[360020017:open]", states.toString());
        playTo(15000);
        assertEquals("[360020017:open]", states.toString());
        playTo(25000);
        assertEquals("[360020017:open, 360020017:close]", states.toString());
    }
}
