package com.dradenor.course_ai.signal;

import com.dradenor.course_ai.signal.message.AiSignalDispatcher;
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.AbsSignalExecutor;
import com.dradenor.yike.mvp.container.signal.v2.utils.SignalUtil;

import java.util.ArrayDeque;
import java.util.Deque;

import lcs.model.LcsModel;
import logging.Logger2;

/**
 * AI 课互动的先后：一次只开一道互动；互动开着时到来的互动信令排队，
 * 当前互动关闭后（interactClosed）由 doNextInteract 开下一道。其余信令直接执行。
 */
public class AiInteractManager {
    private static final Logger2 L = new Logger2("AiInteractManager", true);

    private static AbsSignalExecutor executor;
    private static boolean rustOpenConnect;
    private static long lessonId;
    private static long courseId;
    private static long liveRoomId;
    private static long activeInteractId;
    private static final Deque<LcsModel> waiting = new ArrayDeque<>();

    private AiInteractManager() {
    }

    public static synchronized void init(AbsSignalExecutor signalExecutor, boolean rustOpen, long lesson, long course, long liveRoom) {
        executor = signalExecutor;
        rustOpenConnect = rustOpen;
        lessonId = lesson;
        courseId = course;
        liveRoomId = liveRoom;
        activeInteractId = 0;
        waiting.clear();
    }

    /** A signal that came due in the video. */
    public static synchronized void onSignal(LcsModel model) {
        long interactId = SignalUtil.getInteractId(model);
        if (interactId > 0 && interactId != activeInteractId && (activeInteractId != 0 || !waiting.isEmpty())) {
            waiting.addLast(model);
            return;
        }
        execute(model, interactId);
    }

    private static void execute(LcsModel model, long interactId) {
        if (interactId > 0) {
            activeInteractId = interactId;
        }
        if (executor != null) {
            executor.execute(model);
        }
    }

    public static synchronized void interactClosed(long interactId) {
        if (interactId == activeInteractId) {
            activeInteractId = 0;
        }
    }

    /** Opens the next waiting interaction once none is open. */
    public static synchronized void doNextInteract() {
        if (activeInteractId != 0 || waiting.isEmpty()) {
            return;
        }
        LcsModel next = waiting.pollFirst();
        execute(next, SignalUtil.getInteractId(next));
    }

    /** Reads the recorded signals again, as after a failed load. */
    public static void reloadSignal() {
        L.e("reloadSignal", "courseId=" + courseId + " lessonId=" + lessonId + " liveRoomId=" + liveRoomId + " rust=" + rustOpenConnect);
        AISignalDirectoryManager.release();
        AiSignalDispatcher.reload();
    }

    public static synchronized void release() {
        executor = null;
        activeInteractId = 0;
        waiting.clear();
    }
}
