package logging;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderedLogTest {
    private static ShadowLog.LogItem last(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        return items.get(items.size() - 1);
    }

    @Test
    public void lcsAndScsLinesGoUnderTheOrderedTagWithTheirPrefix() {
        OrderedLog.logInfo("connected");
        assertEquals("Tag-Lcs : connected", last("LCS-Ordered").msg);
        assertEquals(Log.INFO, last("LCS-Ordered").type);
        OrderedLog.logError("pull failed");
        assertEquals("Tag-Scs : pull failed", last("LCS-Ordered").msg);
    }

    @Test
    public void aLoggerWritesUnderItsOwnTagOnlyWhileEnabled() {
        new Logger2("Room", true).e("enter", "lesson", 7);
        assertEquals("enter lesson 7", last("Room").msg);
        new Logger2("Muted", false).e("enter", "x");
        assertEquals(0, ShadowLog.getLogsForTag("Muted").size());
    }
}
