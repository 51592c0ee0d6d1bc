/*
 * Queues recovery tasks and drains them on one background thread, which posts each task's
 * executeRecover to the main thread. runTask only enqueues, so tasks added before startRun wait
 * until the thread starts. stopRun interrupts the thread, empties the queue and marks the runner
 * released. After that, runTask and startRun do nothing, and a new RecoverRunner is needed.
 */
package com.dradenor.yike.mvp.plugin.ppt.recover;

import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.common.work.Worker;

import logging.ComponentLogger;

import java.util.concurrent.LinkedBlockingQueue;

public class RecoverRunner {
    private static final String TAG = "PageRecover_Run";
    private LinkedBlockingQueue<FrontRecoverTask> linkedBlockPageDataQueue = new LinkedBlockingQueue<>();
    private PageRecoverThread recoverThread;
    private boolean isRelease = false;

    public RecoverRunner() {
    }

    /**
     * The queue is unbounded, so put does not wait for space; an interrupt is only logged, and the
     * task is lost.
     */
    public void runTask(FrontRecoverTask task) {
        if (isRelease) {
            return;
        }
        try {
            linkedBlockPageDataQueue.put(task);
        } catch (InterruptedException e) {
            ComponentLogger.info(TAG, "添加队列失败:" + task + " ， " + e.getMessage());
        }
    }

    /**
     * 可以重复调用
     */
    public void startRun() {
        if (isRelease) {
            return;
        }

        ComponentLogger.info(TAG, "启动页面数据读取线程");
        // The null check keeps repeated calls from starting a second reader thread.
        if (null == recoverThread) {
            recoverThread = new PageRecoverThread();
            recoverThread.start();
        }
    }

    /**
     * Leaves the runner permanently released; a later startRun cannot restart it.
     */
    public void stopRun() {
        if (null != recoverThread) {
            recoverThread.interrupt();
            recoverThread = null;
        }
        if (null != linkedBlockPageDataQueue) {
            linkedBlockPageDataQueue.clear();
        }
        isRelease = true;
    }

    public class PageRecoverThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (true) {
                try {
                    // Blocks until a task arrives; the interrupt from stopRun surfaces here as
                    // InterruptedException.
                    final FrontRecoverTask item = linkedBlockPageDataQueue.take();
                    if (null != item) {
                        // 在主线程执行恢复
                        TaskUtils.postOnMain(new Worker() {
                            @Override
                            public void work() {
                                item.executeRecover();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // stopRun 中断线程时结束读取
                    return;
                } catch (Exception e) {
                    // 忽略异常，继续读取队列
                }
            }
        }
    }
}
