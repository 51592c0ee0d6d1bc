package com.baidu.homework.livecommon.cache.offline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineCacheManagerTest {

    @After
    public void tearDown() {
        OfflineCacheManager.getInstance().clear();
    }

    @Test
    public void offlineEntryMarksTheRoomOfflineUntilCleared() {
        OfflineCacheManager manager = OfflineCacheManager.getInstance();
        assertFalse(manager.isOffline());
        manager.post(new OfflineCacheChanged(true));
        assertTrue(manager.isOfflineMode());
        assertTrue(manager.isLocalPlay());
        assertTrue(manager.isMergeEnabled());
        assertTrue(manager.isMixDownload());
        manager.clear();
        assertFalse(manager.isOfflineLocal());
        manager.post(new OfflineCacheChanged(false));
        assertFalse(manager.isEnabled());
    }
}
