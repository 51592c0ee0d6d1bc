package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Where the camera saved each picture: kept by key, the file dropped with its key, all cleared at 30. */
@RunWith(RobolectricTestRunner.class)
public class PathCacheTest {
    private File dir;

    @Before
    public void setUp() {
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    private File picture(String name) throws Exception {
        File file = new File(dir, name);
        assertTrue(file.createNewFile() || file.exists());
        return file;
    }

    @Test
    public void pathIsKeptUntilRemovedAndTheWholeCacheGoesAtThirty() throws Exception {
        File first = picture("first.jpg");
        PathCache.putCachedPath("first", first.getAbsolutePath());
        assertEquals(first.getAbsolutePath(), PathCache.getCachedPath("first"));

        PathCache.removeCachedPath("first");
        assertFalse(first.exists());
        assertNull(PathCache.getCachedPath("first"));

        File kept = picture("kept.jpg");
        PathCache.putCachedPath("kept", kept.getAbsolutePath());
        for (int i = 1; i < 30; i++) {
            PathCache.putCachedPath("k" + i, new File(dir, "p" + i).getAbsolutePath());
        }
        assertEquals(kept.getAbsolutePath(), PathCache.getCachedPath("kept"));
        PathCache.putCachedPath("next", "/x");
        assertFalse(kept.exists());
        assertNull(PathCache.getCachedPath("kept"));
        assertEquals("/x", PathCache.getCachedPath("next"));
    }
}
