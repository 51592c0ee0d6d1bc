package com.homework.launchmanager.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LaunchTaskTest {

    private static AssetPathResolver task(int priority, String name) {
        return new AssetPathResolver(priority, name) {
            @Override
            public void run() {
            }
        };
    }

    @Test
    public void priorityTasksRunSynchronouslyInPriorityOrder() {
        AssetPathResolver late = task(5, "late");
        AssetPathResolver early = task(1, "early");
        List<AssetPathResolver> tasks = new ArrayList<>(Arrays.asList(late, early));
        Collections.sort(tasks);

        assertEquals("early", tasks.get(0).getName());
        assertFalse(early.isAsync());
        assertEquals(0, early.getDelay());
        assertTrue(early.isEnabled());
        assertEquals(LaunchTask.PROCESS_MAIN, early.getProcessMode());
    }
}
