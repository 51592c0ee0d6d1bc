/*
 * Groups the m3u8 tasks of one download under a taskId and keeps a combined integer state. Tasks
 * enter through fromTask, merge or addTask; merge and addTask fold task statuses into state
 * through updateState's rules, while fromTask and setState write it directly, and setState can
 * push status 2 down to the tasks. pollTask hands tasks out from the head and removeCompleted
 * drops those with status 4. Groups are equal by taskId, and in mode 1 the attached lessonTask
 * supplies task infos and the percentage.
 */
package app.statcode;

import com.baidu.homework.download.zip.offline.LessonTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个m3u8任务组
 */
@SuppressWarnings("CanBeFinal")
public class M3u8TaskGroup {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used by equals and hashCode; fromTask and merge overwrite it with a task's videoId.
     */
    public String taskId = "";

    /**
     * 任务列表
     */
    public List<M3u8Task> tasks = new ArrayList<>();

    public LessonTask lessonTask;

    /**
     * Only the value 1 changes behaviour, making hasTaskInfos, hasPendingWork and getPercent
     * consult lessonTask.
     */
    public int mode = 0;

    public long timeStamp;

    public long bytesTotal;

    /**
     * Changed under rules by updateState, or without them by setState and fromTask.
     */
    private int state;

    /**
     * 状态为5时不再更新
     */
    private void updateState(int state) {
        if (this.state == 5) {
            return;
        }
        // 1 and 5 always apply, 2 only from 0, 3 only from 0 or 4, and any other value is ignored.
        // Example: from 4, status 3 gives 3; from 2, status 3 leaves 2; status 4 never changes
        // state here.
        switch (state) {
            case 1:
                this.state = state;
                break;
            case 2:
                if (this.state == 0) {
                    this.state = state;
                }
                break;
            case 3:
                if (this.state == 0 ||
                        this.state == 4) {
                    this.state = state;
                }
                break;
            case 5:
                this.state = state;
                break;
        }
    }

    public static M3u8TaskGroup fromTask(M3u8Task task) {
        if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true, 5250, new Class[]{M3u8Task.class}, M3u8TaskGroup.class)) {
            return (M3u8TaskGroup) PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, true, 5250, new Class[]{M3u8Task.class}, M3u8TaskGroup.class);
        }

        M3u8TaskGroup group = new M3u8TaskGroup();
        group.taskId = task.videoId;
        group.tasks.add(task);
        // Copied without updateState's filter, so a status such as 4 is taken as it is.
        group.state = task.status;
        return group;
    }

    /**
     * A null group yields a new group and null or empty tasks return the group unchanged. taskId is
     * overwritten by the first task's videoId. Unlike addTask, duplicates are not removed. State
     * folds in list order, so order matters: from 0, statuses [2,3] give 2, while [3,2] give 3.
     */
    public static M3u8TaskGroup merge(M3u8TaskGroup group, List<M3u8Task> tasks) {
        if (PatchProxy.isSupport(new Object[]{group, tasks}, null, changeQuickRedirect, true, 5251, new Class[]{M3u8TaskGroup.class, List.class}, M3u8TaskGroup.class)) {
            return (M3u8TaskGroup) PatchProxy.accessDispatch(new Object[]{group, tasks}, null, changeQuickRedirect, true, 5251, new Class[]{M3u8TaskGroup.class, List.class}, M3u8TaskGroup.class);
        }

        if (group == null) {
            group = new M3u8TaskGroup();
        }
        if (tasks != null && !tasks.isEmpty()) {
            group.taskId = tasks.get(0).videoId;
            group.tasks.addAll(tasks);
            for (M3u8Task t : tasks) {
                group.updateState(t.status);
            }
        }
        return group;
    }

    /**
     * 判断任务组是否没有任务
     *
     * @return 是否没有任务
     */
    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5253, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5253, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !hasTasks();
    }

    /**
     * 课程任务是否有任务信息
     *
     * @return 是否有任务信息
     */
    public boolean hasTaskInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5255, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5255, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mode == 1 && lessonTask != null) {
            if (lessonTask.taskInfos != null && !lessonTask.taskInfos.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有任务
     *
     * @return 是否有任务
     */
    public boolean hasTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5256, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5256, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return tasks != null && !tasks.isEmpty();
    }

    public M3u8TaskGroup(String taskId) {
        this.taskId = taskId;
    }

    public M3u8TaskGroup() {
    }

    /**
     * mode为1时，任务信息或任务缺一即返回true；否则没有任务时返回true
     */
    public boolean hasPendingWork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5254, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5254, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Example: in mode 1 a group with tasks but no task infos still reports pending work.
        if (mode == 1) {
            return !(hasTaskInfos() && hasTasks());
        } else {
            return !hasTasks();
        }
    }


    public M3u8Task pollTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5247, new Class[0], M3u8Task.class)) {
            return (M3u8Task) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5247, new Class[0], M3u8Task.class);
        }

        if (isEmpty()) {
            return null;
        }
        // Removal goes through M3u8Task.equals, which matches the head only when its roomId is
        // non-null; with a null roomId nothing is removed and the same task is returned on every
        // call.
        M3u8Task task = tasks.get(0);
        tasks.remove(task);
        return task;
    }

    public int getState() {
        return this.state;
    }


    public int getPercent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5260, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5260, new Class[0], Integer.TYPE)).intValue();
        }
        // Nonzero only in mode 1 with task infos present; otherwise 0, so getRemainingPercent
        // reports 100.
        if (mode == 1) {
            if (lessonTask == null) {
                return 0;
            }
            if (lessonTask.taskInfos != null && !lessonTask.taskInfos.isEmpty()) {
                return lessonTask.getTaskPercent();
            }
        }
        return 0;
    }

    public long getTotalDownloaded() {
        long size = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5262, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5262, new Class[0], Long.TYPE)).longValue();
        }
        if (tasks == null || tasks.isEmpty()) {
            return 0;
        }
        // Reads each task's stored downloadedSize through its clamp without rescanning disk.
        // Example: stored -1 and 150 with videoSize 100 each give 0 + 100 = 100.
        for (M3u8Task m3u8Task : tasks) {
            size += m3u8Task.getDownloadedSize();
        }
        return size;
    }

    public void setState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 5249, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 5249, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (state == 3) {
            // The new Exception carries the current stack trace, recording the caller that set
            // state 3.
            logging.Logger2.logStack("setVideostate"+taskId,new Exception());
        }
        // Skips updateState's rules, so this can move state out of 5.
        this.state = state;
        // Entering 2 sets status 2 on every task except those at status 4.
        if (this.state == 2) {
            for (M3u8Task task : tasks) {
                if (task.getStatus() != 4) {
                    task.setStatus(2);
                }
            }
        }
    }

    public M3u8TaskGroup addTask(M3u8Task task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 5252, new Class[]{M3u8Task.class}, M3u8TaskGroup.class)) {
            return (M3u8TaskGroup) PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 5252, new Class[]{M3u8Task.class}, M3u8TaskGroup.class);
        }

        if (task == null) {
            return this;
        }

        // A task with the same roomId is removed and the new one appended, so re-adding replaces
        // the entry and moves it to the tail; a task with a null roomId matches nothing and is
        // always appended.
        if (tasks.contains(task)) {
            tasks.remove(task);
        }
        tasks.add(task);
        // Unlike merge, only this task's status is folded into state.
        updateState(task.status);
        return this;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 5258, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 5258, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }

        if (this == o) return true;
        // Needs the exact same class, unlike M3u8Task.equals; a group with a null taskId equals
        // only itself.
        if (o == null || getClass() != o.getClass()) return false;

        M3u8TaskGroup group = (M3u8TaskGroup) o;

        return (taskId != null && taskId.equals(group.taskId));
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5259, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5259, new Class[0], Integer.TYPE)).intValue();
        }

        return taskId == null ? 0 : taskId.hashCode();
    }

    /**
     * 获取剩余的百分比
     *
     * @return 剩余百分比
     */
    public int getRemainingPercent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5261, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5261, new Class[0], Integer.TYPE)).intValue();
        }
        int per = getPercent();
        return 100 - per;
    }

    /**
     * 移除状态为4的任务
     */
    public void removeCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5248, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5248, new Class[0], Void.TYPE);
            return;
        }
        if (isEmpty()) {
            return;
        }
        List<M3u8Task> newTask = new ArrayList<>();
        for (M3u8Task m3u8Task : tasks) {
            if (m3u8Task.status != 4) {
                newTask.add(m3u8Task);
            }
        }
        // Refills the same list in order, so code holding the public tasks list sees the change.
        tasks.clear();
        tasks.addAll(newTask);
    }
}
