package app.popup.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The encouragement popup's config: its limits and its rules sorted by level. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupConfigTest {
    @Test
    public void parseReadsTheLimitsAndSortsTheRulesByLevel() {
        PopupConfig config = new PopupConfig();
        config.parse("{\"delayTime\":3,\"timeSection\":300,\"maxPopupCnt\":2,\"popupTime\":4,"
                + "\"rules\":{\"a\":{\"level\":2},\"b\":{\"level\":1},\"c\":{\"level\":3}}}");
        assertEquals(3, config.delayTime);
        assertEquals(300, config.timeSection);
        assertEquals(2, config.maxPopupCnt);
        JSONArray sorted = config.getSortedRules();
        assertEquals(3, sorted.length());
        assertEquals("b", sorted.optJSONObject(0).optString("key"));
        assertEquals("a", sorted.optJSONObject(1).optString("key"));
        assertEquals("c", sorted.optJSONObject(2).optString("key"));
    }

    @Test
    public void noRulesGiveNoSortedRulesAndEmptyInputKeepsTheDefaults() {
        PopupConfig config = new PopupConfig();
        config.parse("");
        assertEquals(5, config.delayTime);
        config.parse("{\"delayTime\":1}");
        assertNull(config.getSortedRules());
        assertEquals(0, config.maxPopupCnt);
    }
}
