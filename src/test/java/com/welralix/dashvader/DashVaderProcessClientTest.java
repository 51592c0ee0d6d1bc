package com.welralix.dashvader;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DashVaderProcessClientTest {

    private static String lesson(String videoId, long uid, String preJson) {
        return DashVaderProcessClient.getInstance().createLessonInfoJson("title", 1L, "course", "tag", 0, 10L, "",
                "", 0, "", "", "", 1, preJson, "", "", "", "", "", "", "", "", uid, videoId, "video",
                Arrays.asList("p1", "p2"));
    }

    @Test
    public void lessonRecordsAreKeptPerVideoAndUser() throws Exception {
        DashVaderProcessClient client = DashVaderProcessClient.getInstance();
        assertEquals(1, client.addLessonInfo(lesson("v1", 5L, "a")));
        assertEquals(1, client.modifyLessonInfo(lesson("v1", 5L, "b")));

        JSONArray found = new JSONArray(client.getLessonInfoByVideoIDandUserID("v1", "5"));
        assertEquals(1, found.length());
        assertEquals("b", found.getJSONObject(0).getString("preJson"));
        assertEquals(0, new JSONArray(client.getLessonInfoByVideoIDandUserID("v1", "6")).length());

        assertEquals(1, client.removeLessonInfoByVideoIDandUserID("v1", "5"));
        assertEquals(0, new JSONArray(client.getLessonInfoByVideoIDandUserID("v1", "5")).length());
    }
}
