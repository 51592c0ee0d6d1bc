package util.prefs;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemConfigStoreTest {
    @Test
    public void aValueIsKeptInTheConfigFolderOfExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SystemConfigStore.set("host_key", "night-mode");
        assertEquals("night-mode", SystemConfigStore.get("host_key"));
        assertEquals("", SystemConfigStore.get("never_set"));
    }

    @Test
    public void withoutExternalStorageNothingIsKept() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SystemConfigStore.set("other_key", "v");
        assertEquals("", SystemConfigStore.get("other_key"));
    }
}
