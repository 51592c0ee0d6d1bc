/*
 * Base for one offline download described by an OffLineTaskInfo: start and stop are empty here and
 * the downloader a task gets supplies them, while the helpers below pass progress, results, errors
 * and cancellation to a single DownloadListener set by setListener. Each helper first asks the
 * Robust PatchProxy hook and returns early when a patch handles the call. It then skips the
 * callback when no listener is set, so events raised before setListener reach nobody. onCancelled
 * also logs the caller and code before calling onCancel.
 */
package app.download3;

import android.text.TextUtils;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import downloadcore.DownloadListener;
import offline.download.OfflineDownloadLogs;

public class OfflineDownloadTask {

    /**
     * Robust hot-fix hook: PatchProxy.proxy may hand a method's call to an installed patch, and a
     * result whose isSupported is true makes the method return without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected OffLineTaskInfo taskInfo;
    protected DownloadListener listener;

    public OfflineDownloadTask(OffLineTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    /** Starts the transfer; the downloader that a task gets overrides it. */
    public void start() {
    }

    /** Stops the transfer; the downloader that a task gets overrides it. */
    public void stop() {
    }

    public void onStart() {

    }

    public void onRetry() {

    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void reportError(Exception e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 10707, new Class[]{Exception.class}, Void.TYPE).isSupported || this.listener == null) {
            return;
        }
        this.listener.onError(e);
    }

    /**
     * Matches by substring anywhere in the path, so /data/pack.zip gives true, while null or an
     * empty path gives false through TextUtils.isEmpty before contains is reached.
     */
    public boolean isZipFile(String zipPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{zipPath}, this, changeQuickRedirect, false, 10704, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(zipPath) || !zipPath.contains("zip")) {
            return false;
        }
        return true;
    }

    public void notifyProgress(long downloadBytes, long totalBytes, int percent) {
        Object[] objArr = {new Long(downloadBytes), new Long(totalBytes), new Integer(percent)};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 10705, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported && this.listener != null) {
            this.listener.onProgress(downloadBytes, totalBytes, percent);
        }
    }

    public void notifyResult(long taskId, boolean isZip) {
        if (PatchProxy.proxy(new Object[]{new Long(taskId), new Byte(isZip ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10706, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported || this.listener == null) {
            return;
        }
        this.listener.onResult(taskId, isZip);
    }

    public void onCancelled(String caller, int code) {
        if (PatchProxy.proxy(new Object[]{caller, new Integer(code)}, this, changeQuickRedirect, false, 10708, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OfflineDownloadLogs.LOG.e(caller, "取消下载了 " + code);
        // Reading the field once makes the null check and the onCancel call use the same listener.
        DownloadListener listenerCancel = this.listener;
        if (listenerCancel != null) {
            listenerCancel.onCancel();
        }
    }

}
