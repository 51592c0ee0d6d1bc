package com.syronix.airclass.live.plugin.singlepraise;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import logging.Logger2;

import live.realname.StudentList;

import java.util.LinkedList;

/**
 * Lets one praise play at a time. Students who arrive meanwhile wait in first-in, first-out order.
 */
public class PraiseFrequencyStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PraiseStrategy strategy;
    private LinkedList<StudentList.StudentItem> queue = new LinkedList<>();

    PraiseFrequencyStrategy(PraiseStrategy strategy) {
        this.strategy = strategy;
    }

    // Plays right away when idle, otherwise waits in the queue.
    void enqueue(StudentList.StudentItem student) {
        if (PatchProxy.proxy(new Object[]{student}, this, changeQuickRedirect, false, 20762, new Class[]{StudentList.StudentItem.class}, Void.TYPE).isSupported) {
            return;
        }
        PraiseStrategy praiseStrategy = this.strategy;
        // This class never sets playing to true, so without it set elsewhere every student plays
        // at once.
        if (praiseStrategy.playing) {
            this.queue.addLast(student);
        } else {
            praiseStrategy.play(student, true);
        }
    }

    /**
     * Call when a play ends. result becomes the success flag passed to the next queued play.
     */
    void handleFinish(final boolean result) {
        if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20763, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger2.log("SinglePriaseFrequncyStrategy.handlePriaseFinish 表扬的数量 " + this.queue.size());
        if (this.queue.size() > 0) {
            // The next play is posted, not called directly, so it starts in a later handler turn.
            // The next student is taken from the queue before the task is posted, and playing stays set meanwhile.
            final StudentList.StudentItem next = this.queue.removeFirst();
            this.strategy.handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20764, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PraiseFrequencyStrategy.this.strategy.play(next, result);
                }
            }, 0L);
        } else {
            // Reached only when nothing is waiting.
            this.strategy.playing = false;
            this.strategy.onQueueEmpty();
        }
    }
}
