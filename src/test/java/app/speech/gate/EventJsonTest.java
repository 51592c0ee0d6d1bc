package app.speech.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** The gate's performance event: valid JSON with the phase, the memory figures and the extras, quotes escaped. */
@RunWith(RobolectricTestRunner.class)
public class EventJsonTest {
    @Test
    public void eventIsValidJsonWithEscapedTextAndSortedExtras() throws Exception {
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("session", "s\"1");
        extra.put("lesson", "22");
        String text = EventJson.INSTANCE.buildEventJson(RuntimeEnvironment.getApplication(), "load", "core\\init", extra);

        JSONObject event = new JSONObject(text);
        assertEquals("load", event.getString("event"));
        assertEquals("core\\init", event.getString("phase"));
        assertEquals("guardDriver", event.getString("backend"));
        assertEquals("s\"1", event.getString("session"));
        assertTrue(text, event.has("resident_mb") || "unavailable".equals(event.optString("memory")));
        assertTrue(text, text.indexOf("\"lesson\"") < text.indexOf("\"session\""));
    }
}
