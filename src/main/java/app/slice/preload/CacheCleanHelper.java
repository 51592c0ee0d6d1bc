/*
 * Checks whether there is room for a courseware download and, when there is not, leads the user
 * through a storage dialog. checkStorage reports 2 straight away if the cache directory alone has
 * room. Otherwise showDialog shows one of two StorageDialog screens, chosen by whether the cache
 * and download directories have room together. Choosing to clean runs clearStorage, which chains
 * these steps: the view manager shows a cleaning state, runDelayed waits, cleanCacheAsync deletes
 * other courses' files from the download and unzip directories, a success state shows, and after a
 * second wait the caller receives 1. Every step reads the shared activity, view manager and course
 * id fields, and release clears them.
 */
package app.slice.preload;

import android.text.TextUtils;

import logging.Logger2;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.evvelia.core.download.DownloadPaths;
import com.syronix.down.control.util.FileCacheUtil;
import live.download.DownloadViewManager;

import java.io.File;

/**
 * 扩展空间，清理垃圾助手
 */
public class CacheCleanHelper {

    /**
     * Redirect checked by every PatchProxy.proxy guard in this class. When a guard reports
     * isSupported, the method returns without running its own body, and a redirected work()
     * returns the redirect's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 清理缓存时长
    private static final int CLEAN_WAIT_TIME = 1500;
    /**
     * Shared by the static clear methods, which log each scanned entry and whether it was kept or
     * deleted.
     */
    public static final Logger2 logger =
            new Logger2("space_strategy", true);
    public boolean enabled = false;
    /**
     * Hosts the dialog, runs the delayed steps through postDelayed, and is finished when the user
     * chooses to leave. It is null after release, and the delayed chain checks for that.
     */
    private LiveBaseActivity activity;
    /**
     * Receives the cleaning and success UI states. It is optional, and each use checks it for
     * null.
     */
    private DownloadViewManager cleanListener;
    private StorageDialog storageDialog;
    /**
     * Course whose files survive cleaning. It is read when the delayed clean step runs, not when
     * checkStorage is called.
     */
    private long courseId;
    private long taskId;

    /**
     * 构造函数
     */
    public CacheCleanHelper(LiveBaseActivity activity,
                            DownloadViewManager mViewManager, long taskId, long courseId) {
        this.activity = activity;
        cleanListener = mViewManager;
        this.courseId = courseId;
        this.taskId = taskId;
    }

    /**
     * 清理指定目录下 当前课课件
     *
     * @param courseId 当前课程id
     */
    private static void clearCurrentCourseFiles(String path, long courseId) {
        if (PatchProxy.proxy(new Object[]{path, new Long(courseId)}, null, changeQuickRedirect,
                true, 21499, new Class[]{String.class, long.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }

        logger.e("checker ", "cleanFile path [ " + path + " ] ");

        // Only the direct entries of the directory are examined. Each matching entry, file or
        // subdirectory, is passed whole to FileCacheUtil.deleteFile.
        File cacheDir = new File(path);
        if (cacheDir.exists()) { // 下载文件夹存在
            File[] files = cacheDir.listFiles(); //文件组
            // listFiles gives null when the path is not a readable directory, and then nothing is
            // deleted.
            if (files == null) {
                return;
            }
            for (File file : files) { // 是否是当前课
                String fileName = file.getName();
                String filePath = file.getAbsolutePath();
                // The match is a substring test on the decimal id. With courseId 12, both
                // "ppt_12.zip" and "ppt_123" count as the current course.
                if (fileName.contains(courseId + "")) {
                    logger.e("checker ", "当前课程，清除 path [ " + filePath + " ] ");
                    // A failed delete is not logged or reported, and the loop goes on to the next
                    // entry.
                    if (FileCacheUtil.deleteFile(file)) {
                        logger.e("checker ", "清除成功 path [ " + filePath + " ] ");
                    }
                } else {
                    logger.e("checker ", "其他课程，不清除 path [ " + filePath + " ] ");
                }
            }
        }
    }

    /**
     * 清理指定目录下 非当前课课件，保护当前课
     *
     * @param courseId 当前课程id
     */
    private static void clearOtherCourseFiles(String path, long courseId) {
        if (PatchProxy.proxy(new Object[]{path, new Long(courseId)}, null, changeQuickRedirect,
                true, 21498, new Class[]{String.class, long.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }

        logger.e("checker ", "cleanFile path [ " + path + " ] ");

        File cacheDir = new File(path);
        if (cacheDir.exists()) { // 下载文件夹存在
            File[] files = cacheDir.listFiles(); //文件组
            if (files == null) {
                return;
            }
            for (File file : files) { // 是否是当前课
                String fileName = file.getName();
                String filePath = file.getAbsolutePath();
                // Same substring rule as clearCurrentCourseFiles, inverted. Matching entries are
                // kept, and every other entry in the directory is deleted, including entries whose
                // names carry no course id at all.
                if (fileName.contains(courseId + "")) {
                    logger.e("checker ", "当前课程，不清除 path [ " + filePath + " ] ");
                } else {
                    logger.e("checker ", "不是当前课程，清除 path [ " + filePath + " ] ");
                    if (FileCacheUtil.deleteFile(file)) {
                        logger.e("checker ", "清除成功 path [ " + filePath + " ] ");
                    }
                }
            }
        }
    }

    /**
     * Detaches from the activity and view manager and closes any open dialog. A delayed step that
     * is already posted still runs, but with no activity it cleans nothing. The next runDelayed
     * call returns without posting, so resultCallback is not reached.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                21491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity = null;
        cleanListener = null;
        courseId = 0;
        taskId = 0;
        // The reference is dropped after dismissing, so the next showDialog builds a fresh dialog
        // instead of reusing this one.
        if (storageDialog != null) {
            storageDialog.dismiss();
            storageDialog = null;
        }
    }

    /**
     * 检测空间
     */
    public void checkStorage(float downloadSize, ResultCallback<Integer> resultCallback) {
        if (PatchProxy.proxy(new Object[]{new Float(downloadSize), resultCallback},
                this, changeQuickRedirect, false,
                21493, new Class[]{float.class,
                        ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cache directory must have more free bytes than requiredBytes(downloadSize), which is
        // five times the size in MB. Only then does the caller get 2 here. Otherwise the result
        // comes later as 1, and only if the user cleans. It never comes if they leave or if space
        // is still short.
        if (StorageUtils.hasEnoughSpace(downloadSize)) {
            if (resultCallback != null) {
                resultCallback.callback(2);
            }
            return;
        }
        // 空间不足时，获取当前可用空间
        final String sdAvailableSize = StorageUtils.getCacheSizeText();
        // 下载课件所需容量
        final String pptTotalSize = StorageUtils.getRequiredSizeText(downloadSize);

        // Example: a download size of 20 gives 104,857,600 required bytes, shown as "100M". If the
        // free space of the cache and download directories together exceeds that, cleaning can
        // help, so the user is offered to clean or to leave.
        if (StorageUtils.hasEnoughSpaceWithDownloads(downloadSize)) {
            // 缓存与下载目录可用空间合计足够，可清理缓存
            showDialog("可用空间不足",
                    "小朋友，手机装不下这么多东西啦，\n" + " 快来清理一下吧~",
                    "退出直播间", "清理缓存", sdAvailableSize, pptTotalSize,
                    new DialogListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onConfirmClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                    false, 21508, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // The dialog closes right after this click, while the cleaning chain
                            // goes on and reaches resultCallback only after both delays.
                            clearStorage(resultCallback);
                        }

                        @Override
                        public void onCancelClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                    false, 21507, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // After release the activity is null and there is nothing to finish.
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });
        } else {
            // 合计空间仍不足
            showDialog("手机空间不足",
                    "小朋友，手机装不下这么多东西啦，\n快去找爸爸妈妈帮忙清理一下吧～",
                    "", "我知道了", sdAvailableSize, pptTotalSize,
                    new DialogListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onConfirmClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                    false, 21510, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // Cleaning cannot free enough space here, so the only visible button
                            // leaves the live room. Its empty cancel text hides the cancel button
                            // in StorageDialog.setContent. resultCallback is never called on this
                            // path.
                            if (activity != null) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                    false, 21509, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });
        }
    }

    /**
     * 点击后清理缓存
     */
    private void clearStorage(final ResultCallback<Integer> resultCallback) {
        if (PatchProxy.proxy(new Object[]{resultCallback}, this, changeQuickRedirect, false,
                21494, new Class[]{ResultCallback.class},
                Void.TYPE).isSupported) {
            return;
        }
        // The cleaning state shows at once, and the actual deletion starts only after
        // CLEAN_WAIT_TIME.
        if (cleanListener != null) {
            cleanListener.showCleaning();
        }
        runDelayed(new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false,
                        21511, new Class[]{Object.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                // If release ran during the wait, the chain ends here: nothing is deleted and
                // resultCallback is not called.
                if (activity == null) {
                    return;
                }
                // Passing true keeps files whose names contain courseId and deletes the rest of
                // the download and unzip directories.
                cleanCacheAsync(new ResultCallback<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false,
                                21512, new Class[]{Object.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // The success state shows whether or not each delete worked, because
                        // cleanCacheAsync reports only completion.
                        if (cleanListener != null) {
                            cleanListener.showCleanSuccess();
                        }
                        // The second wait keeps the success state on screen for CLEAN_WAIT_TIME
                        // before resultCallback receives 1. From the click this takes at least
                        // 3000 ms plus the deletion time. If release ran during the deletion,
                        // runDelayed posts nothing.
                        runDelayed(new ResultCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void callback(Object o) {
                                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect,
                                        false, 21513, new Class[]{Object.class},
                                        Void.TYPE).isSupported) {
                                    return;
                                }
                                if (resultCallback != null) {
                                    resultCallback.callback(1);
                                }
                            }
                        });
                    }
                }, courseId, true);
            }
        });
    }

    private void showDialog(String title, String detailText,
                            String cancelText, String confirmText, String sdAvailableSize,
                            String pptTotalSize,
                            DialogListener listener) {
        if (PatchProxy.proxy(new Object[]{title, detailText, cancelText,
                confirmText, sdAvailableSize,
                pptTotalSize, listener}, this, changeQuickRedirect, false, 21492,
                new Class[]{String.class, String.class, String.class, String.class,
                        String.class, String.class,
                        DialogListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any dialog still on screen is closed before the field is replaced, so this helper never
        // leaves two storage dialogs showing.
        if (storageDialog != null && storageDialog.isShowing()) {
            storageDialog.dismiss();
        }
        storageDialog = new StorageDialog();
        // createDialog must come before setContent, which writes into the views that createDialog
        // inflates.
        storageDialog.createDialog(activity);
        storageDialog.setContent(title, detailText, cancelText, confirmText, sdAvailableSize,
                pptTotalSize);
        // The wrapper lets a null listener pass without error. StorageDialog calls it before
        // dismissing itself.
        storageDialog.setListener(new DialogListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirmClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                        false, 21506, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }

            @Override
            public void onCancelClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        21505, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
        storageDialog.show();
    }

    /**
     * 1.5秒后状态
     */
    private void runDelayed(final ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false,
                21495, new Class[]{ResultCallback.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Without an activity nothing is posted, so callback never runs and every later step of
        // the chain is skipped.
        if (activity == null) {
            return;
        }
        // The wait is CLEAN_WAIT_TIME, 1500 ms, and callback is given null.
        activity.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        21514, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.callback(null);
                }
            }
        }, CLEAN_WAIT_TIME);
    }

    /**
     * 清除缓存
     *
     * @param courseId 当前课程
     */
    private static void cleanCacheAsync(final ResultCallback<Object> callback,
                                        final long courseId, final boolean otherCourse) {
        if (PatchProxy.proxy(new Object[]{callback,
                new Long(courseId), new Byte(otherCourse ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 21497,
                new Class[]{ResultCallback.class, long.class, boolean.class},
                Void.TYPE).isSupported) {
            return;
        }
        // work() deletes from both directories and returns null. post() passes the result it
        // receives on to callback, so the caller learns only that the work finished, not whether
        // each file went.
        TaskUtils.doRapidWork(new TaskUtils.AsyncWorker<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object work() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                        false, 21516, new Class[0], Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                // 清理下载目录与解压目录
                String dirPath = DownloadPaths.getPptDownPath();
                String unzipPath = DownloadPaths.getPptUnzipPath();
                // clearStorage passes true, which keeps the current course. False deletes the
                // current course's files and keeps all others.
                if (otherCourse) {
                    clearOtherCourseFiles(dirPath, courseId);
                    clearOtherCourseFiles(unzipPath, courseId);
                } else {
                    clearCurrentCourseFiles(dirPath, courseId);
                    clearCurrentCourseFiles(unzipPath, courseId);
                }
                return null;
            }

            // 执行回调
            @Override
            public void post(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect,
                        false, 21517, new Class[]{Object.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.callback(result);
                }
            }
        });
    }

    /**
     * checkStorage implements this once for each dialog screen, and showDialog wraps it.
     * StorageDialog calls it from its two button clicks.
     */
    public interface DialogListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
