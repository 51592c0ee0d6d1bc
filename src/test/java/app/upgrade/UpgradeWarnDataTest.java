package app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The three warning lines of an upgrade notice, from the server's JSON array. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeWarnDataTest {
    @Test
    public void threeLinesComeFromTheArrayAndBadInputClearsThem() {
        UpgradeWarnData data = new UpgradeWarnData();
        data.setData("[\"a\",\"b\",\"c\",\"d\"]");
        assertEquals("a", data.first);
        assertEquals("b", data.second);
        assertEquals("c", data.third);
        data.setData("[\"x\",\"y\"]");
        assertNull(data.first);
        data.setData("not json");
        assertNull(data.third);
        assertEquals("not json", data.getRawData());
    }
}
