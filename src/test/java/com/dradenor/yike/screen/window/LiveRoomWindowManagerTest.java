package com.dradenor.yike.screen.window;

import static org.junit.Assert.assertEquals;

import app.player.callback.ReferencedResource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LiveRoomWindowManagerTest {
    private static ReferencedResource<Object> window(String name, ReferencedResource.ResourceType type, List<String> closed) {
        return new ReferencedResource<Object>(type, new WeakReference<>(new Object())) {
            @Override
            public void close() {
                closed.add(name);
            }

            @Override
            public String getName() {
                return name;
            }
        };
    }

    @Test
    public void lowMemoryClosesOnlyLowLevelPopups() {
        LiveRoomWindowManager manager = LiveRoomWindowManager.getInstance();
        List<String> closed = new ArrayList<>();
        manager.add(window("chat", ReferencedResource.ResourceType.NORMAL, closed));
        manager.add(window("praise", ReferencedResource.ResourceType.LOW_LEVEL, closed));
        manager.add(window("tip", ReferencedResource.ResourceType.SOFT, closed));

        manager.closeLowestLevel(false);
        assertEquals(1, closed.size());
        assertEquals("praise", closed.get(0));

        closed.clear();
        manager.closeAll();
        assertEquals(3, closed.size());
        manager.clear();
    }
}
