package app.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogUtilTest {

    @Test
    public void formatsPairsAndKeepsAnUnpairedTail() {
        assertEquals("[open] a:1,b:", LogUtil.format("open", "a", 1, "b", null));
        assertEquals("[-] k:v,tail", LogUtil.format(null, "k", "v", "tail"));
    }
}
