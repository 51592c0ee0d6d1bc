package com.syronix.airclass.live.progresstrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import app.progress.ProgressMonitor;
import server.ApiServer;

/** A replay's watched ranges: sent in a batch after two minutes, and what is left sent once more on leaving. */
@RunWith(RobolectricTestRunner.class)
public class ProgressSubmitTest {
    private final ApiServer server = new ApiServer();

    @Rule
    public final ExternalResource app = AppSetUp.started(server);

    @Test
    public void watchedRangesGoUpAfterTwoMinutesAndTheLastOnesGoOnLeaving() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressMonitor monitor = new ProgressMonitor();
        monitor.start(page, "playback", 11, 22, 33);
        monitor.onProgressUpdate(5, 900);
        monitor.onProgressUpdate(40, 900);
        monitor.onDragStart();
        monitor.onDragEnd(300);
        monitor.onProgressUpdate(310, 900);
        server.hold("/roomaddnotice", new JSONObject().put("qid", "q1"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        SignIn.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/roomaddnotice")));
        Map<String, String> sent = server.requests().stream().filter(r -> r.path.equals("/roomaddnotice")).findFirst().get().params;
        assertEquals("11", sent.get("courseId"));
        assertEquals("22", sent.get("lessonId"));
        assertEquals("33", sent.get("liveRoomId"));
        JSONArray ranges = new JSONArray(sent.get("data"));
        assertEquals(2, ranges.length());
        assertEquals(5, ranges.getJSONObject(0).getLong("start"));
        assertEquals(40, ranges.getJSONObject(0).getLong("end"));
        assertEquals(300, ranges.getJSONObject(1).getLong("start"));
        assertEquals(310, ranges.getJSONObject(1).getLong("end"));

        monitor.release3(page, "playback");
        SignIn.waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/roomaddnotice")).count() == 2);
        Map<String, String> last = server.requests().stream().filter(r -> r.path.equals("/roomaddnotice")).skip(1).findFirst().get().params;
        assertEquals("33", last.get("liveRoomId"));
        JSONArray left = new JSONArray(last.get("data"));
        JSONObject end = left.getJSONObject(left.length() - 1);
        assertEquals(310, end.getLong("start"));
        assertEquals(310, end.getLong("end"));
    }
}
