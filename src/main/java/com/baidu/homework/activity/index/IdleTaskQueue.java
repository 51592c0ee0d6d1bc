/*
 * Defers work on the main thread. Callers enqueue Worker objects with an integer priority, then
 * call scheduleDrain, which sorts the backlog so lower priority values run first. Two drains then
 * poll the same list: an idle handler runs one task each time the main looper goes idle, and a
 * timed loop that starts later runs one task per interval, so tasks that idle time never reaches
 * still run. Work enqueued after scheduleDrain is not re-sorted until scheduleDrain is called
 * again. Each method first lets PatchProxy supply a replacement result.
 */
package com.baidu.homework.activity.index;

import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.NonNull;

import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.common.work.Worker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.LinkedList;

public class IdleTaskQueue {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared backlog; the idle handler and the timed drain both poll its head, so each task runs
     * once, in whichever drain reaches it first.
     */
    private LinkedList<PrioritizedWorker> pending = new LinkedList<>();

    /**
     * Delay passed to postOnMain before the idle handler is installed.
     */
    private int idleDelay = 500;
    /**
     * Start delay for the timed drain; it is longer than idleDelay, so idle passes get the first
     * chance at the backlog.
     */
    private int drainDelay = 1500;
    /**
     * Delay between timed-drain tasks while tasks remain.
     */
    private int drainInterval = 50;



    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 861, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pending.clear();
        // Passing null removes every callback and message on the main handler, including the drain
        // posts made by scheduleDrain.
        TaskUtils.getMainHandler().removeCallbacksAndMessages(null);
    }

    public void scheduleDrain() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 860, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The order is fixed here rather than in enqueue; Collections.sort is stable, so equal
        // priorities keep their enqueue order. Priorities enqueued as 2, 0, 1 run as 0, 1, 2.
        Collections.sort(pending);
        TaskUtils.postOnMain(new Worker() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void work() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 862, new Class[0], Void.TYPE).isSupported) {
                    // Looper.myQueue is read inside the posted work, so the handler is attached to
                    // the queue of the thread that runs this post.
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean queueIdle() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 863, new Class[0], Boolean.TYPE);
                            if (result.isSupported) {
                                return ((Boolean) result.result).booleanValue();

                            }
                            // One task per idle pass keeps each pass short; true keeps the handler
                            // registered for the next idle moment, and false removes it once the
                            // list is empty.
                            PrioritizedWorker task = pending.poll();
                            if (task != null) {
                                task.work();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        }, idleDelay);

        TaskUtils.postOnMain(new Worker() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void work() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 864, new Class[0], Void.TYPE).isSupported) {
                    // Runs one task and reposts itself only while tasks remain; an empty list,
                    // including one the idle handler already emptied, ends the loop.
                    PrioritizedWorker task = pending.poll();
                    if (task != null) {
                        task.work();
                        if (!pending.isEmpty()) {
                            TaskUtils.postOnMain(this, drainInterval);
                        }
                    }
                }
            }
        }, drainDelay);
    }

    /**
     * All workers in one call share the priority. A null array is ignored, while null elements are
     * still wrapped and then skipped by PrioritizedWorker.work.
     */
    public void enqueue(int priority, Worker... workers) {
        if (PatchProxy.proxy(new Object[]{new Integer(priority), workers}, this, changeQuickRedirect, false, 859, new Class[]{Integer.TYPE, Worker[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (workers == null) {
            return;
        }
        for (Worker worker : workers) {
            pending.add(new PrioritizedWorker(priority, worker));

        }
    }

    /**
     * Pairs a Worker with its priority so the backlog can be sorted; compareTo casts its argument,
     * so it accepts only another PrioritizedWorker.
     */
    public static class PrioritizedWorker extends Worker implements Comparable {

        public static ChangeQuickRedirect changeQuickRedirect;
        int priority;
        Worker worker;

        public PrioritizedWorker(int priority, Worker worker) {
            this.priority = priority;
            this.worker = worker;
        }

        public int compareByPriority(@NonNull PrioritizedWorker other) {
            if (other == null) {
                return 1;
            }
            // Ascending order: priority 1 against 4 gives 1 - 4 = -3, so 1 sorts first.
            return priority - other.priority;
        }

        @Override
        public int compareTo(@NonNull Object other) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 866, new Class[]{Object.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            } else {
                return compareByPriority((PrioritizedWorker) other);
            }
        }

        @Override
        public void work() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (worker != null) {
                worker.work();

            }
        }
    }
}
