/*
 * Tracks and drives pre-class downloads: a framework package first, then resource and bundle
 * packages, with completion recorded per tid and per bundle id in concurrent maps.
 * startDownLoadFrameworkAndQte runs the framework download through LiveSliceLoadManger. A resource
 * request that arrives before the framework finishes is parked in nextDownLoadList and replayed
 * when the framework completes. Each unzip success fills evveLiaLoadMap or bundleDownLoadMap, and
 * resourceBundleMap, filled by setResourceAndBundle, links a tid to its bundle. A caller opening a
 * tid registers a callback and a timeout; callbackForOpenCocos fires that callback once the maps
 * and container readiness all agree, or as soon as anything fails.
 */
package com.dradenor.yike.mvp.evvelia.preclass;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.syronix.down.control.util.FileCacheUtil;
import com.dradenor.yike.mvp.container.preappImpl.IContainerReadyCallback;
import com.dradenor.yike.mvp.container.preappImpl.PreClassContainerManager;
import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;
import com.dradenor.yike.mvp.plugin.plugin.dialog.MvpExitDialogHelper;
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;
import com.dradenor.yike.mvp.evvelia.core.download.DownloadInfo;
import com.dradenor.yike.mvp.evvelia.core.download.ResourcesType;
import com.dradenor.yike.mvp.evvelia.core.download.path.PathConcatHelper;
import com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload.LiveSliceLoadManger;

import app.download4.DownloadListenerAdapter;
import download.task.DownloadTaskInfo;
import debuglog.DebugLogger;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 课前资源下载管理
 */
public class PreClassDownLoadManager {
    private static final String Tag = "PreDown-cuotiben";
    /**
     * Shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static PreClassDownLoadManager downLoadManager;
    /**
     * Map<bundleId,是否下载完成>
     */
    public Map<Integer, Boolean> bundleDownLoadMap = new ConcurrentHashMap<>();
    /**
     * Map<tid,是否下载完成>
     */
    public Map<Long, Boolean> evveLiaLoadMap = new ConcurrentHashMap<>();
    /**
     * Map<tid,bundleId>
     */
    public Map<Long, Integer> resourceBundleMap = new ConcurrentHashMap<>();
    /**
     * 在错题本详情页里面使用，标识当前的调framework是否下载完成
     */
    public boolean frameworkDownloadComplete;
    /**
     * 错题本详情页里面，如果framework没有下载完成，则把启动资源包下载的逻辑先暂存
     */
    private List<DownloadInfo> nextDownLoadList;

    /**
     * 错题本详情页里面，如果framework没有下载完成，则把启动资源包下载的逻辑先暂存
     */
    private int nextType;
    /**
     * Map<fileType,md5>
     */
    public Map<Integer, String> programMd5Map = new ConcurrentHashMap<>();

    /**
     * Callback of the pending open request. It is nulled right after it fires, so each
     * registration is notified at most once.
     */
    private CocosResourceAndBundleDownCallback downCallback;
    /**
     * Zero means no open request is pending, and callbackForOpenCocos then notifies nobody.
     */
    private long currentClickTid;
    /**
     * Holds the pending timeout runnable. It is null whenever no timeout is armed.
     */
    private Handler mainHandler;
    /**
     * Set only by the container-ready callback and cleared only in release. The success path needs
     * it in addition to the download maps.
     */
    private boolean containerReady;

    private PreClassDownLoadManager() {
    }

    /**
     * Double-checked creation, so concurrent first callers share one instance.
     */
    public static PreClassDownLoadManager getInstance() {
        if (downLoadManager == null) {
            synchronized (PreClassDownLoadManager.class) {
                if (downLoadManager == null) {
                    downLoadManager = new PreClassDownLoadManager();
                }
            }
        }
        return downLoadManager;
    }


    /**
     * A ready container marks containerReady and re-checks any pending open request. A container
     * timeout fails that request with code 2.
     */
    private void setInitCallback() {
        PreClassContainerManager.getInstance().setContainerReadyCallback(new IContainerReadyCallback() {
            @Override
            public void onContainerReady() {
                containerReady = true;
                callbackForOpenCocos(true, 0);
            }

            @Override
            public void onContainerTimeOut() {
                //加载超时，回调失败
                callbackForOpenCocos(false, 2);
            }
        });
    }

    /**
     * The dialog cannot be cancelled and hides its close button, so the user has to confirm.
     * Confirming finishes the activity; the other buttons do nothing.
     */
    private void showExitDialog(final Activity activity) {
        LiveRoomDialog liveRoomExitDialog = new MvpExitDialogHelper();
        liveRoomExitDialog.init(activity);
        liveRoomExitDialog.updateAttrs("程序包更新了，有更好的体验，\n赶快退出重进体验吧?", "程序包更新了", null, "我知道了");
        liveRoomExitDialog.setListener(new OnDialogBtnClickListener() {
            @Override
            public void onConfirmClick() {
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onCancelClick() {
            }

            @Override
            public void onCloseBtnClick() {
            }
        });

        liveRoomExitDialog.setOndismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        liveRoomExitDialog.setCancelable(false);
        liveRoomExitDialog.setCloseBtnVisible(false);
        liveRoomExitDialog.show();
    }

    /**
     * A failure notifies the pending caller at once with the given code. A success notifies only
     * when the pending tid is fully downloaded and the container is ready; otherwise the request
     * stays pending for a later call. The timeout handler is removed on every call, including a
     * success call whose conditions are not yet met.
     */
    public void callbackForOpenCocos(boolean isSuccess, int errorCode) {
        if (currentClickTid > 0 && downCallback != null) {
            if (isSuccess) {
                // Example: tid 7 maps to bundle 30, evveLiaLoadMap holds 7 but bundleDownLoadMap
                // lacks 30, so nothing fires yet.
                if (checkDownloadCompleteByTid(currentClickTid) && containerReady) {
                    downCallback.downLoadSuccess(errorCode);
                    currentClickTid = 0;
                    downCallback = null;
                }
            } else {
                downCallback.downLoadFail(errorCode);
                currentClickTid = 0;
                downCallback = null;
            }
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /**
     * Gives the same answer as checkDownloadCompleteByTid(tid) and ignores container readiness.
     */
    public boolean changeTaskCocosPage(long tid) {
        if (checkDownloadCompleteByTid(tid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the presence of the keys counts; the stored Boolean values are never read.
     */
    public boolean checkDownloadCompleteByTid(long tid) {
        // tid 可能还没有对应的 bundleId
        Integer bundleId = resourceBundleMap.get(tid);
        // A tid with no mapped bundle counts as incomplete, even when its resource is already
        // present.
        boolean isBundleDownload = bundleId != null && bundleDownLoadMap.containsKey(bundleId);
        boolean isResourceDownload = evveLiaLoadMap.containsKey(tid);
        if (isBundleDownload && isResourceDownload) {
            return true;
        }
        return false;
    }

    /**
     * frameworkDownloadComplete, programMd5Map and the parked list survive this call, so the
     * framework is not downloaded again after a release.
     */
    public void release() {
        bundleDownLoadMap.clear();
        evveLiaLoadMap.clear();
        resourceBundleMap.clear();
        downCallback = null;
        currentClickTid = 0;
        containerReady = false;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /**
     * The path is built from the PPT type, the fixed sub-path arguments and the tid. The same path
     * is then removed twice: first with File.delete, which removes a directory only if it is
     * empty, and then with FileCacheUtil.deleteFile.
     */
    public static void deleteSourceByTid(long tid) {
        PathConcatHelper builder = new PathConcatHelper();
        builder.addParentPath(true);
        String totalPath = builder.addPPTType().addSubPath(101L, 102L, "111").addTid(tid).getTotalPath();
        File dir = new File(totalPath);
        dir.delete();

        PathConcatHelper builder2 = new PathConcatHelper();
        builder2.addParentPath(true);
        String totalPath2 = builder2.addPPTType().addSubPath(101L, 102L, "111").addTid(tid).getTotalPath();
        File file = new File(totalPath2);
        FileCacheUtil.deleteFile(file);
    }

    /**
     * Failures during the framework download or unzip end any pending open request with code 4.
     * When the framework is already present and isDetail is set, nothing is downloaded; only the
     * program md5 is compared.
     */
    public void startDownLoadFrameworkAndQte(Activity activity, List<DownloadInfo> downLoadList, final boolean isDetail) {
        if (!frameworkDownloadComplete) {
            DebugLogger.log(Tag + "课前framework开始下载");
            LiveSliceLoadManger.getInstance().loadDownSplitData(102L, 101L, downLoadList, true);
            LiveSliceLoadManger.getInstance().addSliceListener(new DownloadListenerAdapter() {
                @Override
                public void onComplete(Boolean result) {
                    super.onComplete(result);
                    DebugLogger.log(Tag + "课前framework下载完成");
                    // The flag is set before the parked list is replayed, so
                    // startDownLoadRecourseAndBundle starts the download instead of parking the
                    // list again.
                    frameworkDownloadComplete = true;
                    LiveSliceLoadManger.getInstance().stopService();
                    if (isDetail) {
                        DebugLogger.log(Tag + "framework下载完成，触发容器初始化");
                        // Only the detail flow initialises the container, and containerReady gates
                        // every successful open callback.
                        setInitCallback();
                        PreClassContainerManager.getInstance().initCocosContainer();
                    }
                    // The parked list is cleared by the resource listener's onComplete, not here.
                    if (nextDownLoadList != null) {
                        startDownLoadRecourseAndBundle(nextDownLoadList, nextType);
                    }

                }

                @Override
                public void onDownComplete() {
                    super.onDownComplete();
                }

                @Override
                public synchronized void onDownStart(DownloadTaskInfo downloadTaskInfo) {
                    super.onDownStart(downloadTaskInfo);
                }

                @Override
                public synchronized void onDownError(DownloadTaskInfo downloadTaskInfo, Exception error) {
                    super.onDownError(downloadTaskInfo, error);
                    if (downloadTaskInfo != null) {
                        DebugLogger.log(Tag + "课前framework下载失败，URL：" + downloadTaskInfo.getCurrentUrl() + ",error:" + error.toString());
                        callbackForOpenCocos(false, 4);
                    }
                }

                @Override
                public void onDownSuccess(DownloadTaskInfo downloadTaskInfo) {
                    super.onDownSuccess(downloadTaskInfo);
                }

                @Override
                public void unZipFail(DownloadTaskInfo downloadTaskInfo, Exception error) {
                    super.unZipFail(downloadTaskInfo, error);
                    if (downloadTaskInfo != null) {
                        DebugLogger.log(Tag + "课前framework解压失败，URL：" + downloadTaskInfo.getCurrentUrl() + ",error:" + error.toString());
                        callbackForOpenCocos(false, 4);
                    }
                }

                @Override
                public void unZipSuccess(DownloadTaskInfo downloadTaskInfo) {
                    super.unZipSuccess(downloadTaskInfo);
                    if (downloadTaskInfo != null) {
                        // Stores the md5 of each unzipped framework file by its fileType. The
                        // branch for an already-downloaded framework compares type 354 against
                        // this map.
                        programMd5Map.put(downloadTaskInfo.getFileType(), downloadTaskInfo.getMd5());
                    }
                }
            });
        } else {
            DebugLogger.log(Tag + "课前framework已经完成下载,避免重复下载");
            if (isDetail) {
                DebugLogger.log(Tag + "详情页已经下载完成时，收到程序包，校验Md5");
                for (DownloadInfo downloadInfo : downLoadList) {
                    // If no md5 was ever stored for 354, programMd5Map.get returns null, equals
                    // returns false, and the exit dialog is shown.
                    if (downloadInfo.fileType == 354) {
                        //如果新下发的md5与落地的md5不一致，则提示用户需要重进
                        if (!downloadInfo.md5.equals(programMd5Map.get(354))) {
                            showExitDialog(activity);
                        } else {
                            DebugLogger.log(Tag + "详情页已经下载完成时，收到程序包，MD5一致，不处理");
                        }
                    }
                }
            }
        }
    }

    /**
     * Only one list is parked. A second call before the framework completes replaces the first
     * list and its type.
     */
    public void startDownLoadRecourseAndBundle(List<DownloadInfo> downLoadList, int type) {
        if (!frameworkDownloadComplete) {
            DebugLogger.log(Tag + "正在下载程序包中，完成后下载资源包");
            nextDownLoadList = downLoadList;
            nextType = type;
            return;
        }

        DebugLogger.log(Tag + "错题本开始下载资源包和题版包");
        LiveSliceLoadManger.getInstance().loadDownSplitData(102L, 101L, downLoadList, true);
        LiveSliceLoadManger.getInstance().addSliceListener(new DownloadListenerAdapter() {
            @Override
            public void onComplete(Boolean result) {
                super.onComplete(result);
                // Clearing the parked list stops a later framework completion from replaying it.
                nextDownLoadList = null;
                nextType = 0;
                DebugLogger.log(Tag + "课前cocos互动题目资源下载完成");
                LiveSliceLoadManger.getInstance().stopService();
            }

            @Override
            public void onDownComplete() {
                super.onDownComplete();
            }

            @Override
            public synchronized void onDownStart(DownloadTaskInfo downloadTaskInfo) {
                super.onDownStart(downloadTaskInfo);
            }

            @Override
            public synchronized void onDownError(DownloadTaskInfo downloadTaskInfo, Exception error) {
                super.onDownError(downloadTaskInfo, error);
                if (downloadTaskInfo != null) {
                    DebugLogger.log(Tag + "课前cocos互动题目资源下载失败，URL：" + downloadTaskInfo.getCurrentUrl() + ",error:" + error.toString());
                    // Resource failures use code 2, the same code as the open timeout.
                    callbackForOpenCocos(false, 2);
                }
            }

            @Override
            public void onDownSuccess(DownloadTaskInfo downloadTaskInfo) {
                super.onDownSuccess(downloadTaskInfo);
            }

            @Override
            public void unZipFail(DownloadTaskInfo downloadTaskInfo, Exception error) {
                super.unZipFail(downloadTaskInfo, error);
                if (downloadTaskInfo != null) {
                    DebugLogger.log(Tag + "课前cocos互动题目资源解压失败，URL：" + downloadTaskInfo.getCurrentUrl() + ",error:" + error.toString());
                    callbackForOpenCocos(false, 2);
                }
            }

            @Override
            public void unZipSuccess(DownloadTaskInfo downloadTaskInfo) {
                super.unZipSuccess(downloadTaskInfo);
                if (downloadTaskInfo != null) {
                    // For fileType 2 the task's start time is used as the tid key, which
                    // checkDownloadCompleteByTid later looks up.
                    if (downloadTaskInfo.getFileType() == 2) {
                        evveLiaLoadMap.put(downloadTaskInfo.getStartTime(), true);
                    } else if (ResourcesType.isLbpBundleResource(downloadTaskInfo.getFileType())) {
                        bundleDownLoadMap.put(downloadTaskInfo.getFileType(), true);
                    }
                    // Every successful unzip re-evaluates the pending open request, so the last
                    // piece to arrive completes it.
                    callbackForOpenCocos(true, 0);
                }
            }
        });
    }

    /**
     * Returns true at once when the tid is fully downloaded and the container is ready. Otherwise
     * it cancels any earlier timeout and arms a new one that fails with code 2 after 11000 ms. It
     * also stores the tid and the callback and returns false. A later call overwrites the earlier
     * tid and callback without notifying them.
     */
    public boolean checkDownloadCompleteByTid(Context context, long paperId, CocosResourceAndBundleDownCallback callback) {
        if (checkDownloadCompleteByTid(paperId) && containerReady) {
            return true;
        } else {
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            mainHandler = new Handler(context.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLogger.log(Tag + "下载超时兜底回调FE，10秒没下载完成");
                    callbackForOpenCocos(false, 2);
                }
            }, 11000);
            currentClickTid = paperId;
            downCallback = callback;
            return false;
        }
    }

    /**
     * A tid can only be reported complete after this mapping exists. A repeated tid replaces its
     * earlier bundle id.
     */
    public void setResourceAndBundle(long tid, int bundleId) {
        resourceBundleMap.put(tid, bundleId);
    }
}
