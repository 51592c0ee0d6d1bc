package com.syronix.airclass.live.playback.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.common.net.model.v1.Videomessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import server.ApiServer;

/** A replay's chat: fetched a minute at a time from the server, shown up to the playing second. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackMessageCacheTest {
    private final ApiServer server = new ApiServer();

    @Rule
    public final ExternalResource app = AppSetUp.started(server);

    private static JSONObject message(String content, int videoTime) throws Exception {
        return new JSONObject().put("content", content).put("videoTime", videoTime);
    }

    private List<String> startTimes() {
        return server.requests().stream().filter(r -> r.path.equals("/videomessage"))
                .map(r -> r.params.get("p2")).collect(Collectors.toList());
    }

    @Test
    public void theMessagesUpToThePlayingSecondComeFromTheFetchedMinutes() throws Exception {
        server.hold("/videomessage", new JSONObject().put("assistantUid", 9001).put("dataList", new JSONArray()
                .put(new JSONObject().put("time", 0).put("msgList", new JSONArray().put(message("大家好", 10))))
                .put(new JSONObject().put("time", 60).put("msgList", new JSONArray()
                        .put(message("老师好", 65)).put(message("明白了", 90))))));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PlaybackMessageCache cache = new PlaybackMessageCache(page, 11, 22, 33, 0, "s1");
        assertTrue(cache.getMessages(70).isEmpty());
        SignIn.waitFor(() -> cache.getMessages(70).size() == 2);
        List<Videomessage.DataListItem.MsgListItem> shown = cache.getMessages(70);
        assertEquals("大家好", shown.get(0).content);
        assertEquals("老师好", shown.get(1).content);
        assertEquals(3, cache.getMessages(95).size());
        assertEquals(9001, cache.getAssistantUid());
        assertEquals("60", startTimes().get(0));

        // Ten seconds before a minute ends, the next one is fetched ahead.
        cache.getMessages(110);
        SignIn.waitFor(() -> startTimes().contains("120"));

        cache.release();
        assertTrue(cache.getMessages(95).isEmpty());
    }
}
