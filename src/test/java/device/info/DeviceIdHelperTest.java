package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The install's device id: written once to the app's files, read back without its newline, kept with a checksum. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {
    private DeviceInfo earlier;

    @Before
    public void setUp() {
        earlier = DeviceInfoCache.cachedInfo;
        DeviceInfoCache.cachedInfo = null;
    }

    @After
    public void tearDown() {
        DeviceInfoCache.cachedInfo = earlier;
    }

    @Test
    public void storedIdIsReadBackOnceAndKeptWithItsChecksum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = DeviceIdHelper.getDeviceId(app);
        assertTrue(id, id.matches("[0-9a-f]{24}"));
        String stored = new String(Files.readAllBytes(new File(app.getFilesDir(), "device_id").toPath()), StandardCharsets.UTF_8);
        assertEquals(id + "\n", stored);

        DeviceInfo info = DeviceInfoCache.getDeviceInfo(app);
        assertSame(info, DeviceInfoCache.getDeviceInfo(null));
        assertEquals(DeviceInfoCache.computeChecksum(info), info.checksum);
        assertEquals(id, DeviceIdHelper.getDeviceId(app));
    }
}
