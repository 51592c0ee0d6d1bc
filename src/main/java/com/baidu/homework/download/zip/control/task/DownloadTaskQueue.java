package com.baidu.homework.download.zip.control.task;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import download.listener.DownloadListenerManager;
import offline.download.OfflineDownloadLogs;

/**
 * The offline resources of one service run and the state of each. pollTask hands out the next
 * task in NORMAL state; once none is left and none runs, onQueueEmpty reports all of them done.
 */
public class DownloadTaskQueue {
    private static final String TAG = "down_TaskQueue";

    private final List<DownloadTask> tasks = new ArrayList<>();
    private final Map<DownloadTask, TaskState> states = new IdentityHashMap<>();
    private DownloadListenerManager listenerManager;
    private boolean allDoneSent;

    public void setListenerManager(DownloadListenerManager listenerManager) {
        this.listenerManager = listenerManager;
    }

    /** Adds a task for each info not queued yet. */
    public synchronized void addTasks(List<OffLineTaskInfo> taskInfos) {
        if (taskInfos == null) {
            return;
        }
        for (OffLineTaskInfo info : taskInfos) {
            DownloadTask task = new DownloadTask(info, this, listenerManager);
            if (!tasks.contains(task)) {
                tasks.add(task);
                states.put(task, TaskState.NORMAL);
                allDoneSent = false;
            }
        }
    }

    public synchronized boolean isEmpty() {
        return tasks.isEmpty();
    }

    /** The first task waiting to run, or null. */
    public synchronized DownloadTask pollTask() {
        for (DownloadTask task : tasks) {
            if (states.get(task) == TaskState.NORMAL) {
                return task;
            }
        }
        return null;
    }

    public synchronized void updateState(DownloadTask task, TaskState state) {
        if (states.containsKey(task)) {
            states.put(task, state);
        }
    }

    public void updateTaskState(DownloadTask task, TaskState state) {
        updateState(task, state);
    }

    public synchronized int getTotalCount() {
        return tasks.size();
    }

    public synchronized int getDoneCount() {
        int done = 0;
        for (TaskState state : states.values()) {
            if (state == TaskState.COMPLETE) {
                done++;
            }
        }
        return done;
    }

    /**
     * Nothing is left to hand out: when no task runs either, every task is complete or has failed
     * for good, and the listeners hear it once.
     */
    public void onQueueEmpty() {
        synchronized (this) {
            if (allDoneSent || tasks.isEmpty()) {
                return;
            }
            for (TaskState state : states.values()) {
                if (state == TaskState.NORMAL || state == TaskState.DOWNING) {
                    return;
                }
            }
            allDoneSent = true;
        }
        OfflineDownloadLogs.LOG.e(TAG, "all tasks done [ " + getDoneCount() + " / " + getTotalCount() + " ]");
        if (listenerManager != null) {
            listenerManager.dispatchAllStarted();
        }
    }

    /** Cancels the running tasks; they wait in NORMAL state for the next start. */
    public void stop() {
        List<DownloadTask> running = new ArrayList<>();
        synchronized (this) {
            for (DownloadTask task : tasks) {
                if (states.get(task) == TaskState.DOWNING) {
                    running.add(task);
                    states.put(task, TaskState.NORMAL);
                }
            }
        }
        for (DownloadTask task : running) {
            task.cancel();
        }
    }

    public synchronized void destroy() {
        tasks.clear();
        states.clear();
        listenerManager = null;
    }
}
