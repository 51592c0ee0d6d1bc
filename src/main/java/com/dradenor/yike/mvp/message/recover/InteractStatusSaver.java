package com.dradenor.yike.mvp.message.recover;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 已作答（或已开关过）的互动 id，信令恢复时据此不再重开。
 */
public class InteractStatusSaver {
    private static final Set<Long> ANSWERED = Collections.synchronizedSet(new HashSet<Long>());

    private InteractStatusSaver() {
    }

    public static void saveAnswerStatus(long interactId) {
        ANSWERED.add(interactId);
    }
}
