/*
 * No-op implementation of DownloadListener, so callers can subclass it and override only the
 * callbacks they need.
 */
package app.download4;

import com.meituan.robust.ChangeQuickRedirect;

import download.task.DownloadTaskInfo;

import java.util.Map;

public class DownloadListenerAdapter implements DownloadListener {
    /**
     * Static hook field of the Robust patch library; no method in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // app.download4.DownloadListener
    public void onCdnSwitch(String oldHost, String newHost) {
    }

    @Override // app.download4.DownloadListener
    public void onComplete(Boolean black) {
    }

    @Override // app.download4.DownloadListener
    public void onDownCancel(DownloadTaskInfo downloadInfo) {
    }

    @Override // app.download4.DownloadListener
    public void onDownComplete() {
    }

    /**
     * The error, progress and start callbacks are synchronized, so subclass code that calls them
     * through super locks the adapter instance; an override declared without synchronized does not
     * inherit that lock.
     */
    @Override // app.download4.DownloadListener
    public synchronized void onDownError(DownloadTaskInfo downloadInfo, Exception e) {
    }

    @Override // app.download4.DownloadListener
    public synchronized void onDownProgress(DownloadTaskInfo downloadInfo, int progress) {
    }

    @Override // app.download4.DownloadListener
    public void onDownSpeed(long currentSpeed, String speed) {
    }

    @Override // app.download4.DownloadListener
    public synchronized void onDownStart(DownloadTaskInfo downloadInfo) {
    }

    /**
     * Success, speed and the remaining callbacks take no lock and may run at the same time if they
     * are invoked from several threads.
     */
    @Override // app.download4.DownloadListener
    public void onDownSuccess(DownloadTaskInfo downloadInfo) {
    }

    @Override // app.download4.DownloadListener
    public void onReceiveDownloadStatistics(Map<String, String> statisticData) {
    }

    @Override // app.download4.DownloadListener
    public void onTaskStop() {
    }

    @Override // app.download4.DownloadListener
    public void unZipFail(DownloadTaskInfo downloadInfo, Exception e) {
    }

    @Override // app.download4.DownloadListener
    public void unZipStart(DownloadTaskInfo downloadInfo) {
    }

    @Override // app.download4.DownloadListener
    public void unZipSuccess(DownloadTaskInfo downloadInfo) {
    }
}
