package offline.download;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

/**
 * Gives every OfflineTaskListener callback an empty body, so subclasses override only the ones
 * they need. onTaskError, onTaskStart and onTaskProgress are declared synchronized and lock the
 * listener instance. An override loses that modifier unless it declares it again.
 */
public class OfflineTaskListenerAdapter implements OfflineTaskListener {
    @Override
    public void onTaskFailed(OffLineTaskInfo taskInfo, Exception exception) {
    }

    @Override
    public void onTaskQueued(OffLineTaskInfo task) {
    }

    @Override
    public synchronized void onTaskError(OffLineTaskInfo taskInfo, Exception exception) {
    }

    @Override
    public void onTaskComplete(OffLineTaskInfo taskInfo) {
    }

    @Override
    public synchronized void onTaskStart(OffLineTaskInfo taskInfo) {
    }

    @Override
    public void onTaskPaused(OffLineTaskInfo taskInfo) {
    }

    @Override
    public void onCdnSwitch(String oldHost, String newHost) {
    }

    @Override
    public void onDownSpeed(long speed, String taskId) {

    }

    @Override
    public void onTaskStop() {
    }

    @Override
    public synchronized void onTaskProgress(OffLineTaskInfo taskInfo, int progress) {
    }

    @Override
    public void onTaskResumed(OffLineTaskInfo taskInfo) {
    }

    @Override
    public void onAllTasksDone() {
    }

}
