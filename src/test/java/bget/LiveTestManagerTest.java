package bget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import selvifen.base.LessonType;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveTestManagerTest {

    @After
    public void resetOffset() {
        LiveTestManager.timeOffset = 0;
    }

    @Test
    public void eachParseReplacesTheWholeTestItem() throws Exception {
        LiveTestManager manager = new LiveTestManager(null, 7, 8, 0, LessonType.LIVE_LESSON);
        assertTrue(manager.isNoTestItem());
        LiveTestManager.timeOffset = 30;

        manager.parseExamJson(new JSONObject("{\"examId\":\"e1\",\"startTime\":1000,\"exerciseNum\":5,"
                + "\"classTestUrl\":\"https://t/test\",\"resultUrl\":\"https://t/result\"}"));
        assertFalse(manager.isNoTestItem());
        assertEquals("e1", manager.getTestItem().examId);
        assertEquals(1030, manager.getTestItem().startTime);
        assertEquals(1, manager.getTestItem().status);
        assertEquals(5, manager.getTestItem().exerciseNum);
        assertTrue(manager.hasResultUrl());

        manager.parseMsgJson(new JSONObject("{\"msg_id\":42,\"primaryMathsUrl\":\"https://t/math\"}"));
        assertEquals(42, manager.msgId);
        assertEquals("https://t/math", manager.getTestItem().classTestUrl);
        assertEquals(30, manager.getTestItem().startTime);
        assertEquals("", manager.getTestItem().examId);
        assertFalse(manager.hasResultUrl());
    }
}
