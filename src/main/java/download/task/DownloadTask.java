/*
 * Runs one download for a DownloadTaskInfo and moves it through the statuses that DownloadManager
 * records. run() attaches a listener to a downloader built by DownloaderFactory and starts it. The
 * listener's callbacks update the task's size, report to TaskRegistry and DownloadCleaner, and
 * change the status. Failures go through handleDownloadError, which switches to the next CDN url,
 * restarts on the same url, or marks DOWN_FAIL. When a result needs unzipping, checkAndUnzip may
 * skip the work if a stored md5 map still matches the unzip folder; otherwise it unzips by the
 * ZipUtils path or the system path, chosen by a per-url flag in KvStore, and UnzipCallback ends
 * with COMPLETE, NORMAL or UNZIP_FAIL. Most methods first pass their call to PatchProxy and return
 * the patched result when isSupported is true.
 */
package download.task;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.TextUtil;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.util.FileCacheUtil;
import com.dradenor.gson.GsonUtils;

import cleaner.DownloadCleaner;
import config.DownloadConfig;
import app.download4.DownloadServiceController;
import downloadcore.DownloadListener;
import downloadcore.DownloaderFactory;
import downloader.BaseDownloader;
import livelog.LiveLog;
import logging.Logger;
import app.prefs3.KvStore;
import app.prefs3.PrefsFacade;
import dispatch.TaskRegistry;
import app.zip.ZipUtils;

import java.io.File;
import java.util.HashMap;

/**
 * run() only sets the listener and calls start(); every later step of the task, including
 * unzipping, happens inside the listener and unzip callbacks.
 */
public class DownloadTask implements Runnable {
    /**
     * Redirect read by each PatchProxy.proxy call in this class; when the returned result has
     * isSupported false, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the constructor and set to null by release(), so run, cancel and
     * cancelDownload must not be called after release().
     */
    private BaseDownloader downloader;
    /**
     * Holds the status of each task and supplies the progress, active and complete counts used
     * below.
     */
    private DownloadManager stateHolder;
    private DownloadTaskInfo task;

    public DownloadTask(DownloadTaskInfo info, DownloadManager manager) {
        this.task = info;
        this.stateHolder = manager;
        // The factory picks the downloader from the task info, so the transfer implementation
        // depends on that info.
        this.downloader = DownloaderFactory.create(info);
    }

    private int getProgress() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24969, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The progress reported to the registry comes from the manager, narrowed to int, not from
        // the downloader's own progress argument.
        return (int) this.stateHolder.getProgress();
    }

    /**
     * Types 12 and 11 still get DOWN_FAIL and a cleaner record on final failure, but skip the
     * registry error callback and the url list reset.
     */
    private boolean isTypeTwelve(DownloadTaskInfo info) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, 24981, new Class[]{DownloadTaskInfo.class}, Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : info.getFileType() == 12;
    }

    private boolean isTypeEleven(DownloadTaskInfo info) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, 24982, new Class[]{DownloadTaskInfo.class}, Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : info.getFileType() == 11;
    }

    /**
     * Callers are the listener's onError and the catch in run(). A CDN url switch restarts the
     * downloader without touching the retry counter, so switching urls never uses up retries.
     */
    private void handleDownloadError(Exception e) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 24970, new Class[]{Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger logger = DownloadServiceController.LOG;
        logger.e("ERLog_down_task_runnable", "CDN多路下载支持 " + DownloadConfig.getInstance().isMultiPathEnabled());
        // Read before hasNextUrl is called, so switchUrl gets the url in use at failure as its
        // first argument and the value read afterwards as its second.
        String currentUrl = this.task.getCurrentUrl();
        // With multi-path CDN download, move on to the next url before counting a failure
        if (DownloadConfig.getInstance().isMultiPathEnabled() && this.task.hasNextUrl()) {
            logger.e("ERLog_down_task_runnable", "" + this.task + " ]");
            TaskRegistry.getInstance().switchUrl(currentUrl, this.task.getCurrentUrl());
            this.downloader.start();
            return;
        }
        // The counter rises before the limit check. With retries allowed, each failure with no url
        // left adds one and restarts, until isOverDownRetry turns true and the task ends in
        // DOWN_FAIL. With retries disabled, the first such failure ends it.
        this.task.incrementDownErrorRetry();
        if (this.task.isOverDownRetry() || !DownloadConfig.getInstance().isRetryAllowed()) {
            logger.e("ERLog_down_task_runnable", "" + e + " |task [ " + this.task + " ]");
            this.stateHolder.updateTaskStatus(this, TaskStatus.DOWN_FAIL);
            DownloadCleaner.recordEvent(this.task.getUrl(), this.stateHolder.getActiveCount(), this.stateHolder.getCompleteCount());
            if (!isTypeTwelve(this.task) && !isTypeEleven(this.task)) {
                TaskRegistry.getInstance().onDownloadError(this, e);
                if (DownloadConfig.getInstance().isMultiPathEnabled()) {
                    // Only with multi-path enabled, and only after the registry has been told, is
                    // the url list reset for this info.
                    this.task.resetUrlList();
                    logger.e("ERLog_down_task_runnable", "" + this.task + " ] ");
                    return;
                }
                return;
            }
            return;
        }
        logger.e("ERLog_down_task_runnable", "" + this.task + " ]");
        // Status goes back to NORMAL before the restart on the same url.
        this.stateHolder.updateTaskStatus(this, TaskStatus.NORMAL);
        this.downloader.start();
    }

    /**
     * The key joins file type and unzip path, so tasks sharing both share one stored map. For
     * example, fileType 5 and unzip path /a/b give "task_md5_map_prefix_5_/a/b".
     */
    @NonNull
    private String getMd5MapKey() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24972, new Class[0], String.class);
        return result.isSupported ? (String) result.result : "task_md5_map_prefix_" + this.task.getFileType() + "_" + this.task.getUnzipPath();
    }

    /**
     * Reads the per-user flag keyed by the md5 of the encoded url. saveUnzipFlag writes true only
     * after a system-path success and false after a custom-path success, so true means the last
     * successful unzip of this url used the system path.
     */
    private boolean wasUnzippedBefore() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24975, new Class[0], Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : KvStore.getUserBool(TextUtil.md5(this.task.getEncodedUrl()) + "");
    }

    /**
     * Uses callback mode 1. A custom failure is not passed to UnzipCallback.unZipFail; it falls
     * back to unzipWithSystem, so the unzip retry count and status change only if the system path
     * also fails.
     */
    private void unzipCustom() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownloadServiceController.LOG.d("ERLog_down_task_runnable", "========== 使用自定义方式解压 ==========");
        final UnzipCallback unzipCallback = new UnzipCallback(1);
        ZipUtils.unzip(this.task.getDownPath(), this.task.getUnzipPath(), "", new ZipUtils.UnzipListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void unZipStart() {
                ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 24994, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                unzipCallback.unZipStart();
            }

            @Override
            public void unZipSuccess() {
                ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 24995, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                unzipCallback.unZipSuccess();
                // Storing false keeps checkAndUnzip on the custom path for this url next time.
                DownloadTask.this.saveUnzipFlag(false);
            }

            @Override
            public void unZipFail(Exception e) {
                ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect2, false, 24996, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logger logger = DownloadServiceController.LOG;
                logger.e("ERLog_down_task_runnable", "fileType: " + (DownloadTask.this.task != null ? Integer.valueOf(DownloadTask.this.task.getFileType()) : "") + ", 使用自定义解压失败 e: " + Log.getStackTraceString(e));
                logger.e("ERLog_down_task_runnable", "使用自定义方式解压失败，自动切换到系统方式");
                // Hands the same archive to the system path, whose own UnzipCallback(2) reports
                // the final outcome.
                DownloadTask.this.unzipWithSystem();
            }
        });
    }

    /**
     * Uses callback mode 2. Success records true for this url; failure goes straight to
     * UnzipCallback.unZipFail, since there is no further fallback.
     */
    private void unzipWithSystem() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24974, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownloadServiceController.LOG.e("ERLog_down_task_runnable", "========== 使用系统方式解压 ==========");
        final UnzipCallback unzipCallback = new UnzipCallback(2);
        FileCacheUtil.unzipSystem(this.task.getDownPath(), this.task.getUnzipPath(), new FileCacheUtil.UnzipResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void unZipStart() {
                ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 24997, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                unzipCallback.unZipStart();
            }

            @Override
            public void unZipSuccess() {
                ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 24998, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                unzipCallback.unZipSuccess();
                // Storing true makes checkAndUnzip try the system path first on the next unzip of
                // this url.
                DownloadTask.this.saveUnzipFlag(true);
            }

            @Override
            public void unZipFail(Exception e) {
                ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect2, false, 24999, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                DownloadServiceController.LOG.e("ERLog_down_task_runnable", "fileType: " + (DownloadTask.this.task != null ? Integer.valueOf(DownloadTask.this.task.getFileType()) : "") + ", 使用系统解压失败 e: " + Log.getStackTraceString(e));
                unzipCallback.unZipFail(e);
            }
        });
    }

    private void saveUnzipFlag(boolean flag) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24976, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same key as wasUnzippedBefore reads, so the two always refer to the same url.
        KvStore.putUserBool(TextUtil.md5(this.task.getEncodedUrl()) + "", flag);
    }

    /**
     * Called from onResult after the status is already DOWNED. It either completes early when the
     * stored md5 map still matches the folder, or clears state and starts one of the two unzip
     * paths.
     */
    private void checkAndUnzip() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PrefsFacade.getBooleanWithDefault("live_force_unzip", false);
        // A size of 0 means the file was downloaded before; compare with the stored md5 map to decide whether to unzip again
        if (!this.task.isUnzipped() && this.task.getSizeKb() <= 0) {
            Logger logger = DownloadServiceController.LOG;
            logger.e("ERLog_down_task_runnable", "解压，文件大小为0, 说明之前已经下载过了，需要校验一下是否需要解压, fileType:" + this.task.getFileType() + ", taskInfo:" + this.task);
            // An empty or missing json, or one that parses to a null or empty map, falls through
            // to a full unzip.
            String md5MapJson = PrefsFacade.getStringCached(getMd5MapKey());
            if (!TextUtils.isEmpty(md5MapJson)) {
                HashMap md5Map = (HashMap) GsonUtils.fromJsonSafe(md5MapJson, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (md5Map != null && !md5Map.isEmpty()) {
                    // The mode-3 callback is used here only to send onUnzipStart to the registry
                    // before the check.
                    new UnzipCallback(3).unZipStart();
                    // If the folder still matches the map, the task goes straight to COMPLETE with
                    // the stored map kept and no unzip.
                    if (!FileCacheUtil.needsUnzip(new File(this.task.getUnzipPath()), md5Map)) {
                        logger.e("ERLog_down_task_runnable", "解压，不需要解压，直接返回, fileType:" + this.task.getFileType() + ", taskInfo:" + this.task);
                        this.stateHolder.updateTaskStatus(this, TaskStatus.COMPLETE);
                        TaskRegistry.getInstance().markComplete(this);
                        return;
                    }
                    logger.e("ERLog_down_task_runnable", "需要解压，校验不通过, fileType:" + this.task.getFileType() + ", taskInfo:" + this.task);
                    // A failed check is reported as a statistics event with url and fileType
                    // before unzipping again.
                    StatisticsBase.onNlogStatEvent("", new String[]{"url", this.task.getCurrentUrl(), "fileType", this.task.getFileType() + ""});
                }
            }
        }
        // The stored map is cleared before any unzip starts, and saveFileMd5 writes a fresh one
        // only after success, so a failed or partial unzip leaves no map that could pass the check
        // later.
        PrefsFacade.putStringCommit(getMd5MapKey(), null);
        // Tasks marked as from cache have their unzip folder emptied before extraction.
        if (this.task.isFromCache()) {
            DownloadServiceController.LOG.e("ERLog_down_task_runnable", "解压，需要清理文件夹，开始清除");
            FileCacheUtil.clearFolder(new File(this.task.getUnzipPath()));
        }
        boolean wasUnzippedBefore = wasUnzippedBefore();
        Logger logger = DownloadServiceController.LOG;
        logger.d("ERLog_down_task_runnable", "使用上次方式解压：" + (wasUnzippedBefore ? "" : "") + ", fileType:" + this.task.getFileType() + " " + this.task.getEncodedUrl());
        if (wasUnzippedBefore) {
            unzipWithSystem();
        } else {
            unzipCustom();
        }
    }

    /**
     * Forwards to downloader.stop(); cancelDownload forwards to downloader.cancel() instead.
     */
    public void cancel() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.downloader.stop();
    }

    @Override
    public boolean equals(Object obj) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 24980, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Equality rests only on the task info, and a task whose info is null equals no other
        // task.
        if (obj == null || !(obj instanceof DownloadTask)) {
            return false;
        }
        DownloadTaskInfo downloadTaskInfo = ((DownloadTask) obj).task;
        if (downloadTaskInfo == null) {
            return false;
        }
        return downloadTaskInfo.equals(this.task);
    }

    public DownloadTaskInfo getTask() {
        return this.task;
    }

    /**
     * Repeat calls do nothing: the first call releases the downloader and nulls the field, so
     * later calls return at the null check.
     */
    public void release() {
        BaseDownloader currentDownloader;
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24979, new Class[0], Void.TYPE).isSupported || (currentDownloader = this.downloader) == null) {
            return;
        }
        currentDownloader.release();
        this.downloader = null;
    }

    @Override
    public void run() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The listener is set before start() so the downloader has it for its first callback;
            // an exception from either call goes to handleDownloadError, the same path as onError.
            this.downloader.setListener(new DownloadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStart() {
                    ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 24989, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    DownloadServiceController.LOG.e("download", "");
                    LiveLog.logStart("", DownloadTask.this.task.getFileType(), DownloadTask.this.task.getUrl());
                    TaskRegistry.getInstance().onDownloadStart(DownloadTask.this);
                }

                @Override
                public void onProgress(long totalSize, long downloadedSize, int progress) {
                    Object[] args = {new Long(totalSize), new Long(downloadedSize), new Integer(progress)};
                    ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                    Class longType = Long.TYPE;
                    if (PatchProxy.proxy(args, this, patchRedirect2, false, 24990, new Class[]{longType, longType, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Downloaded bytes are kept on the info as the transfer runs. The downloader's
                    // own progress value goes only to the cleaner.
                    DownloadTask.this.task.setSizeBytes(downloadedSize);
                    DownloadCleaner.recordProgress(DownloadTask.this.task.getUrl(), progress, DownloadTask.this.stateHolder.getActiveCount(), DownloadTask.this.stateHolder.getCompleteCount());
                    int currentProgress = DownloadTask.this.getProgress();
                    TaskRegistry.getInstance().onProgress(DownloadTask.this, downloadedSize, currentProgress);
                }

                @Override
                public void onResult(long fileSize, boolean needUnzip) {
                    ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                    if (PatchProxy.proxy(new Object[]{new Long(fileSize), new Byte(needUnzip ? (byte) 1 : (byte) 0)}, this, patchRedirect2, false, 24991, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    DownloadTask.this.task.setSizeBytes(fileSize);
                    DownloadCleaner.recordEvent(DownloadTask.this.task.getUrl(), DownloadTask.this.stateHolder.getActiveCount(), DownloadTask.this.stateHolder.getCompleteCount());
                    LiveLog.logStatus("", DownloadTask.this.task.getFileType(), DownloadTask.this.task.getUrl());
                    if (needUnzip) {
                        LiveLog.logStart("", DownloadTask.this.task.getFileType(), DownloadTask.this.task.getUrl());
                        // The final file size is stored on the info only on the unzip path.
                        DownloadTask.this.task.setFileSize(fileSize);
                        DownloadTask.this.stateHolder.updateTaskStatus(DownloadTask.this, TaskStatus.DOWNED);
                        TaskRegistry.getInstance().onDownloadDone(DownloadTask.this);
                        DownloadTask.this.checkAndUnzip();
                        LiveLog.logStatus("", DownloadTask.this.task.getFileType(), DownloadTask.this.task.getUrl());
                        return;
                    }
                    DownloadTask.this.stateHolder.updateTaskStatus(DownloadTask.this, TaskStatus.COMPLETE);
                    TaskRegistry.getInstance().onDownloadDone(DownloadTask.this);
                }

                @Override
                public void onError(Exception exc) {
                    ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                    if (PatchProxy.proxy(new Object[]{exc}, this, patchRedirect2, false, 24993, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    DownloadServiceController.LOG.e("ERLog_down_task_runnable", "异常1 Exception:" + exc);
                    DownloadTask.this.handleDownloadError(exc);
                }

                @Override
                public void onCancel() {
                    ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, 24992, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    DownloadCleaner.recordEvent(DownloadTask.this.task.getUrl(), DownloadTask.this.stateHolder.getActiveCount(), DownloadTask.this.stateHolder.getCompleteCount());
                    DownloadTask.this.stateHolder.updateTaskStatus(DownloadTask.this, TaskStatus.NORMAL);
                    TaskRegistry.getInstance().onCancelled(DownloadTask.this);
                }
            });
            this.downloader.start();
        } catch (Exception e) {
            e.printStackTrace();
            DownloadServiceController.LOG.e("ERLog_down_task_runnable", "异常2 Exception:" + e);
            handleDownloadError(e);
        }
    }

    public void cancelDownload() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24977, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.downloader.cancel();
    }

    /**
     * Shared end of all unzip paths. Mode 1 is built by unzipCustom, mode 2 by unzipWithSystem,
     * and mode 3 by checkAndUnzip only to send the start event.
     */
    public class UnzipCallback implements FileCacheUtil.UnzipResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 1: custom unzip, 2: system unzip, 3: md5 check of an earlier unzip
        private int unzipMode;

        public UnzipCallback(int mode) {
            this.unzipMode = mode;
        }

        /**
         * Builds a map from the unzipped folder through loadMd5Map and stores it as json under
         * getMd5MapKey. An empty map stores nothing, so the key stays cleared and the next
         * checkAndUnzip will unzip in full.
         */
        private void saveFileMd5(String unzipPath) {
            ChangeQuickRedirect patchRedirect = changeQuickRedirect;
            if (PatchProxy.proxy(new Object[]{unzipPath}, this, patchRedirect, false, 25002, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            System.currentTimeMillis();
            HashMap<String, String> md5Map = new HashMap<>();
            FileCacheUtil.loadMd5Map(new File(unzipPath), md5Map);
            if (md5Map.isEmpty()) {
                return;
            }
            String json = GsonUtils.toJson(md5Map);
            PrefsFacade.putStringCommit(DownloadTask.this.getMd5MapKey(), json);
        }

        @Override
        public void unZipStart() {
            ChangeQuickRedirect patchRedirect = changeQuickRedirect;
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 25000, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            TaskRegistry.getInstance().onUnzipStart(DownloadTask.this);
        }

        @Override
        public void unZipSuccess() {
            ChangeQuickRedirect patchRedirect = changeQuickRedirect;
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 25001, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            DownloadServiceController.LOG.d("ERLog_down_task_runnable", "" + DownloadTask.this.task.getEncodedUrl());
            boolean skipMd5Save = false;
            // With live_force_unzip on, no map is saved. Since checkAndUnzip cleared the key
            // before unzipping, the next run finds no map and unzips every time.
            boolean forceUnzip = PrefsFacade.getBoolean("live_force_unzip");
            int mode = this.unzipMode;
            if (forceUnzip || mode == 3) {
                skipMd5Save = true;
            }
            if (!skipMd5Save) {
                saveFileMd5(DownloadTask.this.task.getUnzipPath());
            }
            // COMPLETE is set after the map is saved, so the map is already stored when the
            // registry hears of completion.
            DownloadTask.this.stateHolder.updateTaskStatus(DownloadTask.this, TaskStatus.COMPLETE);
            TaskRegistry.getInstance().markComplete(DownloadTask.this);
        }

        @Override
        public void unZipFail(Exception exc) {
            ChangeQuickRedirect patchRedirect = changeQuickRedirect;
            if (PatchProxy.proxy(new Object[]{exc}, this, patchRedirect, false, 25003, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                return;
            }
            // The downloaded archive is deleted after each unzip failure, so the task has to
            // download again before another unzip. Once isOverSize is true the task ends in
            // UNZIP_FAIL; otherwise it returns to NORMAL. In both cases the registry gets
            // onUnzipError.
            DownloadTask.this.task.incrementUnzipErrorRetry();
            FileCacheUtil.deleteFile(new File(DownloadTask.this.task.getDownPath()));
            if (DownloadTask.this.task.isOverSize()) {
                DownloadServiceController.LOG.e("ERLog_down_task_runnable", "" + DownloadTask.this.task + " ]");
                DownloadTask.this.stateHolder.updateTaskStatus(DownloadTask.this, TaskStatus.UNZIP_FAIL);
            } else {
                DownloadServiceController.LOG.e("ERLog_down_task_runnable", "" + DownloadTask.this.task + " ]");
                DownloadTask.this.stateHolder.updateTaskStatus(DownloadTask.this, TaskStatus.NORMAL);
            }
            TaskRegistry.getInstance().onUnzipError(DownloadTask.this, exc);
        }
    }
}
