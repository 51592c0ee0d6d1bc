package com.syronix.airclass.live.playback.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import server.ApiServer;

/** Replay watching records: kept until a signed-in upload has gone through, then cleared. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRecordCacheTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        // The records live in preferences that an earlier replay in this JVM may have filled.
        PlaybackRecordCache.clearLocal();
    }

    @After
    public void tearDown() {
        FirstStart.restore();
        server.stop();
    }

    private List<ApiServer.Received> uploads() {
        return server.requests().stream().filter(r -> r.path.equals("/videoplayrecord")).collect(Collectors.toList());
    }

    @Test
    public void recordsOfARealRoomWaitForASignedInUploadAndAreClearedAfterIt() throws Exception {
        PlaybackRecordCache.saveRecord(702, "88", 100, 160);
        PlaybackRecordCache.saveRecord(702, "not-a-room", 160, 200);
        PlaybackRecordCache.saveRecord(703, "89", 200, 260);
        PlaybackRecordCache.upload("lesson");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, uploads().size());

        SignIn.as(server, new JSONObject().put("uid", 4301).put("uname", "viewer"));
        server.hold("/videoplayrecord", new JSONObject());
        PlaybackRecordCache.upload("lesson");
        SignIn.waitFor(() -> uploads().size() == 1);
        JSONArray records = new JSONArray(uploads().get(0).params.get("records"));
        assertEquals(2, records.length());
        assertEquals(88, records.getJSONObject(0).getLong("liveRoomId"));
        assertEquals(160, records.getJSONObject(0).getLong("et"));
        assertEquals(703, records.getJSONObject(1).getLong("id"));
        assertEquals("lesson", uploads().get(0).params.get("source"));

        // Cleared once the server took them: the next upload has nothing to send.
        SignIn.waitFor(() -> LivePreferenceUtils.getString(PlayPreference.KEY_REAL_PLAY_TIME_INFO).isEmpty());
        PlaybackRecordCache.uploadDefault();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(uploads().size() > 1);
    }

    @Test
    public void aRecordSavedWhileAnUploadIsOnItsWayStaysForTheNextUpload() throws Exception {
        SignIn.as(server, new JSONObject().put("uid", 4301).put("uname", "viewer"));
        server.hold("/videoplayrecord", new JSONObject());
        PlaybackRecordCache.saveRecord(702, "88", 100, 160);
        PlaybackRecordCache.upload("lesson");
        PlaybackRecordCache.saveRecord(703, "89", 200, 260);
        SignIn.waitFor(() -> uploads().size() == 1);
        assertEquals(1, new JSONArray(uploads().get(0).params.get("records")).length());

        // Once the server took the first record, only the one saved meanwhile is left.
        SignIn.waitFor(() -> !LivePreferenceUtils.getString(PlayPreference.KEY_REAL_PLAY_TIME_INFO).contains("702"));
        JSONArray left = new JSONArray(LivePreferenceUtils.getString(PlayPreference.KEY_REAL_PLAY_TIME_INFO));
        assertEquals(1, left.length());
        assertEquals(703, left.getJSONObject(0).getLong("id"));
    }
}
