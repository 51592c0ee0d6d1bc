/*
 * Keeps an insertion-ordered list of M3u8TaskGroup entries that callers can add to, look up by
 * taskId or by equality, remove, and take from the front in first-in-first-out order. Every method
 * except getTasks first passes its arguments to PatchProxy.proxy, and returns the patch's result
 * instead of running its own body when that result is marked supported. All methods share the
 * single taskList field.
 */
package com.baidu.homework.download;

import android.util.Log;

import app.statcode.M3u8TaskGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务队列
 */
public class DownloadTaskQueue {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Order matters here: pollTask takes index 0, so entries leave in the order addTask appended
     * them.
     */
    private List<M3u8TaskGroup> taskList = new ArrayList<M3u8TaskGroup>();

    public boolean hasTask(M3u8TaskGroup task) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 10090, new Class[]{M3u8TaskGroup.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Matching uses equals on M3u8TaskGroup, so an equal but distinct object also counts as
        // present.
        return taskList.contains(task);
    }

    public boolean removeById(String taskId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{taskId}, this, changeQuickRedirect, false, 10089, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean isEql = false;
        // Only the first entry with a matching taskId is removed. The break right after removal
        // means the index shift never skips an element. A null taskId throws NullPointerException
        // here.
        for (int i = 0; i < taskList.size(); i++) {
            if (taskId.equals(taskList.get(i).taskId)) {
                taskList.remove(i);
                isEql = true;
                break;
            }
        }
        return isEql;
    }

    public List<M3u8TaskGroup> getTasks() {
        // Returns the backing list itself, so any change the caller makes shows up in the queue.
        return taskList;
    }

    public M3u8TaskGroup pollTask() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10086, new Class[0], M3u8TaskGroup.class);
        if (result.isSupported) {
            return (M3u8TaskGroup) result.result;
        }
        M3u8TaskGroup task;
        try {
            // On an empty list, remove(0) throws IndexOutOfBoundsException, which is caught below,
            // so the method returns null. For example, with [A, B] it returns A and leaves [B].
            task = taskList.remove(0);
        } catch (Exception e) {
            task = null;
            Log.e("devuser", "返回了null");
        }
        return task;
    }

    public void addTask(M3u8TaskGroup task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 10085, new Class[]{M3u8TaskGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < taskList.size(); i++) {
            // A linear scan by equals keeps duplicates out: adding A to [A, B] leaves the list
            // unchanged.
            if (task.equals(taskList.get(i))) {
                return;
            }
        }
        taskList.add(task);
    }

    public void clearTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10092, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            taskList.clear();
        } catch (Exception e) {
        }
    }

    public M3u8TaskGroup findById(String taskId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{taskId}, this, changeQuickRedirect, false, 10091, new Class[]{String.class}, M3u8TaskGroup.class);
        if (result.isSupported) {
            return (M3u8TaskGroup) result.result;
        }
        try {
            for (int i = 0; i < taskList.size(); i++) {
                // An entry whose taskId is null throws here, and the catch turns that into a null
                // return, ending the search early.
                if (taskList.get(i).taskId.equals(taskId)) {
                    return taskList.get(i);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public boolean removeTask(M3u8TaskGroup task) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 10088, new Class[]{M3u8TaskGroup.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (hasTask(task)) {
            return taskList.remove(task);
        }
        return false;
    }
}
