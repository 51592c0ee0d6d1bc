package com.dradenor.yike.virtualhuman.avatar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NoOpAvatarRendererTest {
    @Test
    public void initAndReleaseOnlyTrackState() {
        NoOpAvatarRenderer renderer = new NoOpAvatarRenderer();
        assertFalse(renderer.isInitialized());
        renderer.init(new AvatarConfig("key", new AvatarSource.Asset("teacher"), "u1", null));
        assertTrue(renderer.isInitialized());
        renderer.feedAudio(new byte[5120], true);
        renderer.release();
        assertFalse(renderer.isInitialized());
        assertNull(renderer.getListener());
    }
}
