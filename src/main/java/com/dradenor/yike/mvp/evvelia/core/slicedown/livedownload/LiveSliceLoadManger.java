/*
 * Singleton that drives the shared DownloadManager for a live class. Each load method stops the
 * manager, builds a DownloadTaskInfo list through PreDownLoadModel, configures the manager with
 * one of three start routines (every processor, half of them, or a fixed two threads) and queues
 * tasks. firstDownFile lets the page ask for one file first; it stores the file name and web view,
 * so the listener from addLiveSliceListener reports that file's success or failure back to
 * JavaScript. isLive gates prioritizing and stopping: every start routine sets it, and only
 * stopService(int) clears it. The slice flow has two steps: loadSliceDownData queues the
 * non-courseware tasks plus the first courseware package and holds back the rest, and
 * loadSliceLastData queues them later and times them until onComplete.
 */
package com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload;

import ping.NetworkChecker;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import download.task.DownloadTaskInfo;
import download.task.TaskStatus;

import app.download4.DownloadListener;
import app.download4.DownloadListenerAdapter;
import app.download4.DownloadManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.util.FileCacheUtil;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.container.util.ResSplitManager;
import com.dradenor.yike.mvp.dashvaderdownload.TalmeLiaInterface;
import com.dradenor.yike.mvp.plugin.ppt.util.FeAction;
import com.dradenor.yike.mvp.plugin.ppt.util.WebViewJsControl;
import com.dradenor.yike.mvp.evvelia.core.download.DownloadInfo;
import com.dradenor.yike.mvp.evvelia.core.download.model.DownloadInfoCache;
import com.dradenor.yike.mvp.evvelia.core.download.model.DownloadInfoList;
import com.dradenor.yike.mvp.evvelia.core.slicedown.predownload.PreDownLoadManger;
import com.dradenor.yike.mvp.evvelia.core.slicedown.predownload.PreDownLoadModel;

import app.prefs3.PrefsFacade;

import beltaria.HostSwitch;

import debug.DebugLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

public class LiveSliceLoadManger implements TalmeLiaInterface {
    public static final String TAG = "ERLog_down_slice ";

    public static final Logger2 L = new Logger2("ERLog_slice_live", true);

    /**
     * File the page asked for first; every live-listener callback compares its task against this
     * name, and jsCallback reports it. Null until firstDownFile and again after stopService.
     */
    private String fileName;
    /**
     * Web view that receives jsCallback results for the prioritized file; set together with
     * fileName in firstDownFile.
     */
    private CacheHybridWebView returnCallback;

    /**
     * Tasks from the latest load call. findTask, fileIsExist, getTaskInfoList and the restart in
     * firstDownFile all read this list, even in the tid flow where only one of its tasks is
     * queued.
     */
    private List<DownloadTaskInfo> taskInfoList = null;

    /**
     * Courseware packages held back by loadSliceDownData until loadSliceLastData queues them.
     */
    private List<DownloadTaskInfo> lastTaskInfoList = null;

    /**
     * Volatile, so a change made on one thread is seen by other threads reading isLive().
     */
    private volatile boolean isLive = false;

    /**
     * Tasks actually queued by loadDownSplitDataByTid.
     */
    private List<DownloadTaskInfo> taskInfoListForTid = null;

    /**
     * Set by the in-class start routines; while true, stopService(STOP_FROM_DOWNLOAD) is ignored.
     */
    private boolean startInClass = false;

    /**
     * Holder idiom: the JVM creates the instance once, thread-safely, when SingletonHolder is
     * first loaded on the first call.
     */
    public static LiveSliceLoadManger getInstance() {
        return LiveSliceLoadManger.SingletonHolder.subject;
    }

    /***
     * 剩余切片开始下载的时间, -1表示未计时
     */
    private static long sliceStartTime = -1;

    /**
     * Linear scan that returns the first task whose file name equals the argument. Returns null
     * when the list is null or empty or has no match; TextUtils.equals also matches two null
     * names.
     */
    private DownloadTaskInfo findTask(String fileName) {
        if (taskInfoList != null && !taskInfoList.isEmpty()) {
            for (DownloadTaskInfo downloadTaskInfo : taskInfoList) {
                if (TextUtils.equals(fileName, downloadTaskInfo.getFileName())) {
                    return downloadTaskInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns at most one task: the first whose getStartTime() equals tid, reset to
     * TaskStatus.NORMAL. No match gives an empty list; for example, start times 5, 7, 7 with tid 7
     * yield only the second task.
     */
    private List<DownloadTaskInfo> getTaskInfoListByTid(long tid) {
        List<DownloadTaskInfo> list = new ArrayList<>();
        for (int i = 0; i < taskInfoList.size(); i++) {
            if (taskInfoList.get(i).getStartTime() == tid) {
                DownloadTaskInfo taskInfo = taskInfoList.get(i);
                if (null != taskInfo) {
                    taskInfo.setTaskState(TaskStatus.NORMAL);
                }
                list.add(taskInfo);
                break;
            }
        }
        return list;
    }

    /**
     * Sends {"filename": fileName, "status": type} to the page through the JSZipDownloaded action.
     * Callers here pass 1 for success and 10 for failure, so type 1 with fileName a.zip sends
     * {"filename":"a.zip","status":1}. A JSONException is only printed.
     */
    private void jsCallback(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("filename", fileName);
            json.put("status", type);
            WebViewJsControl.jsTouchFeAction(returnCallback, FeAction.JSZipDownloaded, json.toString());
            L.d(TAG, "jsCallback [ " + json + " ]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing for an empty name or when no session is live. If the manager has stopped, it
     * restarts with downloading and decoding off and time slicing on, re-queues all of
     * taskInfoList, registers another live listener and starts the slice timer. A known file can
     * first be deleted from the cache so it downloads again. An unknown file is reported to the
     * page at once with status 10.
     */
    @Override
    public void firstDownFile(String fileName, boolean overwrite, CacheHybridWebView webView) {
        L.d(TAG, "开始优先下载 fileName [ " + fileName + " ]");
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (!isLive) {
            return;
        }

        this.fileName = fileName;
        this.returnCallback = webView;

        DownloadTaskInfo taskInfo = findTask(fileName);

        if (!DownloadManager.getInstance().isLive()) {
            L.e(TAG, "任务已关闭，重新启动， fileName [ " + fileName + " ]");
            startService(false, false, true, false);
            DownloadManager.getInstance().addTasks(taskInfoList);
            addLiveSliceListener();
            sliceStartTime = System.currentTimeMillis();
        }

        if (taskInfo != null) {
            if (overwrite) {
                FileCacheUtil.deleteFile(fileName); //重新下载覆盖文件
            }
            L.d(TAG, "开始优先下载 fileName [ " + fileName + " ]");
            DownloadManager.getInstance().canPrioritize(fileName);
        } else {
            L.e(TAG, "任务查找失败 fileName [ " + fileName + " ]");
            jsCallback(10);
        }
    }

    /**
     * PreDownLoadManger owns pre-download entirely; this method and stopPreLoadData only forward
     * to it.
     */
    @Override
    public void preLoadData(Activity activity) {
        PreDownLoadManger.getInstance().preLoadData(activity);
    }
    /**
     * 预下载停止
     * @param dashvaderDownloadServiceStopFlag
     */
    @Override
    public void stopPreLoadData(int dashvaderDownloadServiceStopFlag) {
        PreDownLoadManger.getInstance().stopPreLoadData(dashvaderDownloadServiceStopFlag);
    }
    /**
     * Full-strength configuration: three download and three unzip retries, and as many download
     * and unzip threads as there are processors, so an 8-core device gets 8 of each. Used by
     * loadTotalDownData, loadSliceDownData and the restart in firstDownFile.
     */
    private void startService(boolean startDown, boolean isDecode, boolean isTime, boolean zipBack) {
        if (!isLive) {
            isLive = true;
        }
        PrefsFacade.getBooleanWithDefault("live_core_cpu_thread", false);
        //全局获取cpu个数
        int cpuCounts = Runtime.getRuntime().availableProcessors();

        // Settings are chained on the manager's listener and committed with apply(). The expiry 24
        // * 60 * 60 * 1000 is one day in milliseconds (86,400,000).
        DownloadManager.getInstance().getListener()
                .setDownRetryCount(3)
                .setUnzipRetryCount(3)
                .setDownThreadCount(cpuCounts)
                .setUnzipThreadCount(cpuCounts)
                .setExpireTime(24 * 60 * 60 * 1000)
                .setStartDown(startDown)
                .setDecode(isDecode)
                .setTimeSlice(isTime)
                .setZipBack(zipBack)
                .apply()
                .setServiceEnabled(false);

        L.d(TAG, "预加载，服务启动...");
        // Unlike the two in-class routines, this one also probes the network through
        // NetworkChecker against the host chosen by HostSwitch.
        NetworkChecker.Detector.check(HostSwitch.INSTANCE.switchUrl("probe.cdn.example"), 2, null, "下载课件网络检测");

    }

    /**
     * In-class variant using half the processors by integer division, so 8 cores give 4 threads
     * and 7 give 3. It sets startInClass, so stops coming from the download side are ignored.
     */
    private void startServiceByHalfNum(boolean startDown, boolean isDecode, boolean isTime, boolean zipBack) {
        if (!isLive) {
            isLive = true;
        }
        startInClass = true;
        PrefsFacade.getBooleanWithDefault("live_core_cpu_thread", false);
        int cpuCounts = Runtime.getRuntime().availableProcessors() / 2;

        DownloadManager.getInstance().getListener()
                .setDownRetryCount(3)
                .setUnzipRetryCount(3)
                .setDownThreadCount(cpuCounts)
                .setUnzipThreadCount(cpuCounts)
                .setExpireTime(24 * 60 * 60 * 1000)
                .setStartDown(startDown)
                .setDecode(isDecode)
                .setTimeSlice(isTime)
                .setZipBack(zipBack)
                .apply()
                .setServiceEnabled(false);

        L.d(TAG, "教室内分包下载，服务启动...");

    }

    /**
     * Lightest in-class variant, used for a single tid: two threads and one retry each for
     * download and unzip. It also sets startInClass.
     */
    private void startServiceByTid(boolean startDown, boolean isDecode, boolean isTime, boolean zipBack) {
        if (!isLive) {
            isLive = true;
        }
        startInClass = true;
        int cpuCounts = 2;
        DownloadManager.getInstance().getListener()
                .setDownRetryCount(1)
                .setUnzipRetryCount(1)
                .setDownThreadCount(cpuCounts)
                .setUnzipThreadCount(cpuCounts)
                .setExpireTime(24 * 60 * 60 * 1000)
                .setStartDown(startDown)
                .setDecode(isDecode)
                .setTimeSlice(isTime)
                .setZipBack(zipBack)
                .apply()
                .setServiceEnabled(false);

        L.d(TAG, "教室内分包下载，服务启动...startServiceByTid");

    }

    /**
     * Registers an outside listener on the shared DownloadManager next to the one added by
     * addLiveSliceListener.
     */
    @Override
    public void addSliceListener(DownloadListener listener) {
        DownloadManager.getInstance().registerListener(listener);
    }

    /**
     * Listener for the prioritized file only: each callback ignores a null info and just logs
     * events for other files. It reads fileName and returnCallback when an event arrives, so it
     * follows whichever file firstDownFile set last.
     */
    @Override
    public void addLiveSliceListener() {
        DownloadManager.getInstance().registerListener(new DownloadListenerAdapter() {
            @Override
            public void onDownSuccess(DownloadTaskInfo info) {
                if (info != null) {
                    if (!TextUtils.equals(fileName, info.getFileName())) {
                        L.d(TAG, "文件下载完成 file [ " + info.getFileName() + " ]");
                        return;
                    }
                    L.d(TAG, "优先下载的文件, 下载完成 file [ " + fileName + " ]");
                    if (returnCallback != null) {
                        jsCallback(1);
                    }
                }
            }

            @Override
            public void onDownError(DownloadTaskInfo info, Exception e) {
                if (info != null) {
                    if (!TextUtils.equals(fileName, info.getFileName())) {
                        L.e(TAG, "文件下载失败 file [ " + info.getFileName() + " ]");
                        return;
                    }
                    // A failure reaches the page only after more than three retries: a count of 3
                    // only logs, and 4 sends status 10.
                    if (info.getDownErrorRetries() <= 3) {
                        L.e(TAG, "优先下载的文件, 下载失败 " + info.getDownErrorRetries() + "次 file [ " + fileName + " ]");
                        return;
                    }
                    L.e(TAG, "优先下载的文件, 下载失败, 超过3次 file [ " + fileName + " ]");
                    if (returnCallback != null) {
                        jsCallback(10);
                    }
                }
            }

            @Override
            public void unZipSuccess(DownloadTaskInfo info) {
                if (info != null) {
                    if (!TextUtils.equals(fileName, info.getFileName())) {
                        L.d(TAG, "文件下载完成 file [ " + info.getFileName() + " ]");
                        return;
                    }
                    L.d(TAG, "优先下载的文件, 下载完成 file [ " + fileName + " ]");

                    if (returnCallback != null) {
                        jsCallback(1);
                    }
                }
            }

            @Override
            public void unZipFail(DownloadTaskInfo info, Exception e) {
                if (info != null) {
                    if (!TextUtils.equals(fileName, info.getFileName())) {
                        L.e(TAG, "文件解压失败 file [ " + info.getFileName() + " ]");
                        return;
                    }
                    // Same threshold as download errors, using the unzip retry count instead.
                    if (info.getUnzipErrorRetries() <= 3) {
                        L.e(TAG, "优先下载的文件, 解压失败 " + info.getUnzipErrorRetries() + "次 file [ " + fileName + " ]");
                        return;
                    }
                    L.e(TAG, "优先下载的文件, 解压失败, 超过3次 file [ " + fileName + " ]");
                    if (returnCallback != null) {
                        jsCallback(10);
                    }
                }
            }

            // While the timer runs (positive value), logs the elapsed time; a start at 10,000 ms
            // and completion at 15,000 ms logs 5,000. Resetting to -1 means a later completion
            // without a new start logs nothing.
            @Override
            public void onComplete(Boolean c) {
                if (sliceStartTime > 0) {
                    long avgTime = System.currentTimeMillis() - sliceStartTime;
                    L.d(TAG, "下载剩余切片时间, time  [ " + avgTime + " ]");
                }
                sliceStartTime = -1;
            }

        });
    }

    /**
     * 是否需要在教室内下载该tid的资源
     * @param courseId
     * @param lessonId
     * @param tid
     * @return
     */
    @Override
    public boolean checkNeedDownInClass(long courseId, long lessonId, long tid) {
        // Only a tid listed in the cached tidTypeMap can need an in-class download. It does when
        // ResSplitManager reports its split resources for that type as incomplete. A missing cache
        // entry or an unknown tid returns false.
        DownloadInfoList downloadInfoList = DownloadInfoCache.getInstance().getValueForce(courseId, lessonId);
        if (downloadInfoList != null) {
            if (downloadInfoList.tidTypeMap != null && downloadInfoList.tidTypeMap.containsKey(tid)) {
                boolean needDown = !ResSplitManager.checkSplitResComplete(courseId, lessonId, downloadInfoList.tidTypeMap.get(tid), tid);
                DebugLogger.log("DownInClass", "tid:" + tid + ",校验资源完整性:" + !needDown);
                return needDown;
            }
        }
        DebugLogger.log("DownInClass", "tid:" + tid + ",资源已经下载完成");
        return false;
    }

    @Override
    public boolean isLive() {
        return isLive;
    }

    /**
     * True only when the file is a known task with a non-empty download path that exists on disk;
     * nothing else about the task is checked.
     */
    @Override
    public boolean fileIsExist(String fileName) {
        L.d(TAG, "开始查找 fileName [ " + fileName + " ]");
        DownloadTaskInfo downloadTaskInfo = findTask(fileName);
        if (downloadTaskInfo != null && !TextUtils.isEmpty(downloadTaskInfo.getDownPath())) {
            File file = new File(downloadTaskInfo.getDownPath());
            return file.exists();
        } else {
            return false;
        }
    }


    /**
     * Whole-lesson download. Stops the manager so earlier tasks do not mix in, builds every task,
     * and starts at full strength with downloading, decoding and time slicing on. Applies the
     * speed limit and shares the list with PreDownLoadManger. notWifiDown becomes the service's
     * zipBack, while unZipBack goes into the task data.
     */
    @Override
    public void loadTotalDownData(long courseId, long lessonId,
                                  @NonNull List<DownloadInfo> downLoadList, final boolean notWifiDown, long downLoadLimit, boolean unZipBack) {
        DownloadManager.getInstance().stop();

        taskInfoList = PreDownLoadModel.createTotalData(courseId, lessonId, downLoadList, notWifiDown, unZipBack, false);

        L.d(TAG, "loadTotalDownData 开始下载 downLoadList.size=" + downLoadList.size());

        startService(true, true, true, notWifiDown);
        DownloadManager.getInstance().setSpeedLimit(downLoadLimit);
        DownloadManager.getInstance().addTasks(taskInfoList);
        PreDownLoadManger.getInstance().updateTaskInfo(taskInfoList);
    }

    /**
     * Split download on half the threads; tasks are queued with downloading and decoding off. No
     * speed limit is set, and PreDownLoadManger is not updated.
     */
    @Override
    public void loadDownSplitData(long courseId, long lessonId,
                                  @NonNull List<DownloadInfo> downLoadList, boolean notWifiDown) {
        DownloadManager.getInstance().stop();

        taskInfoList = PreDownLoadModel.createSplitTotalData(courseId, lessonId, downLoadList, notWifiDown, 0);

        L.d(TAG, "loadDownSplitData 开始下载 taskInfoList.size=" + taskInfoList.size());
        startServiceByHalfNum(false, false, true, notWifiDown);
        DownloadManager.getInstance().addTasks(taskInfoList);
    }

    /**
     * Builds the full split list, so lookups still see every task, but queues only the task whose
     * start time equals tid, using the two-thread routine.
     */
    @Override
    public void loadDownSplitDataByTid(long courseId, long lessonId, @NonNull List<DownloadInfo> downLoadList, final boolean notWifiDown, long downLoadLimit, long tid) {
        DownloadManager.getInstance().stop();

        taskInfoList = PreDownLoadModel.createSplitTotalData(courseId, lessonId, downLoadList, notWifiDown, 0);

        taskInfoListForTid = getTaskInfoListByTid(tid);

        L.d(TAG, "loadDownSplitDataByTid 开始下载 taskInfoListForTid.size=" + taskInfoListForTid.size());

        startServiceByTid(false, false, true, notWifiDown);
        DownloadManager.getInstance().addTasks(taskInfoListForTid);
    }

    /**
     * First step of the slice flow; it must come before loadSliceLastData, which otherwise finds
     * no held-back list and stops the service.
     */
    @Override
    public void loadSliceDownData(long courseId, long lessonId, @NonNull List<DownloadInfo> totalDownLoadList,
                                  @NonNull List<DownloadInfo> sliceLoadList, boolean notWifiDown, long downLoadLimit) {
        DownloadManager.getInstance().stop();

        taskInfoList = new ArrayList<>();
        lastTaskInfoList = new ArrayList<>();

        /***
         第一个课件包和非课件包, 正常下载, 剩余课件包放入lastTaskInfoList, 由loadSliceLastData下载
         */
        taskInfoList =  PreDownLoadModel.createSliceData(courseId, lessonId, totalDownLoadList, sliceLoadList,notWifiDown);

        List<DownloadTaskInfo> taskInfoList1 = new ArrayList<>();

        boolean isFristPPt = false;
        // Splits on getLastError() == 2, which the comment above treats as courseware packages.
        // All other tasks and the first such package are queued now; later packages are held back.
        // For example, A(2), B(0), C(2), D(2) queues A and B and holds back C and D.
        for (DownloadTaskInfo downloadTaskInfo : taskInfoList) {
            if (downloadTaskInfo.getLastError() == 2) {
                if (!isFristPPt) { //添加一个ppt
                    taskInfoList1.add(downloadTaskInfo);
                    L.d(TAG, "loadSliceDownData 添加第0个课件包 name [ " + downloadTaskInfo.getFileName() + " ]");
                    isFristPPt = true;
                } else {
                    lastTaskInfoList.add(downloadTaskInfo);
                }
            } else { //非pptpb包
                L.d(TAG, "loadSliceDownData 添加非课件包 name [ " + downloadTaskInfo.getFileName() + " ]");
                taskInfoList1.add(downloadTaskInfo);
            }
        }

        L.d(TAG, "loadSliceDownData 开始下载");
        // Time slicing is off for this first batch; loadSliceLastData turns it on for the
        // held-back packages.
        startService(true, true, false, notWifiDown);

        DownloadManager.getInstance().setSpeedLimit(downLoadLimit);
        DownloadManager.getInstance().addTasks(taskInfoList1);

        // PreDownLoadManger gets the whole list, held-back packages included, not just the queued
        // batch.
        PreDownLoadManger.getInstance().updateTaskInfo(taskInfoList);
    }

    /**
     * With nothing held back, the whole session ends through stopService. Otherwise it starts the
     * timer read by onComplete and sets the listener to downloading off, decoding off and time
     * slicing on before queuing the held-back packages.
     */
    @Override
    public void loadSliceLastData() {
        L.e(TAG, "loadSliceLastData 下载剩余切片");
        if (lastTaskInfoList == null || lastTaskInfoList.isEmpty()) {
            L.d(TAG, "切片包 list为空, 关闭服务");
            stopService();
        } else {
            //记录上报时间
            sliceStartTime = System.currentTimeMillis();
            //后续切片包， 不下载， 不解压缩
            DownloadManager.getInstance().getListener().setStartDown(false);
            DownloadManager.getInstance().getListener().setDecode(false);
            DownloadManager.getInstance().getListener().setTimeSlice(true);

            DownloadManager.getInstance().addTasks(lastTaskInfoList);
        }
    }

    /**
     * Returns a new list holding the same task objects, empty before any load or after
     * stopService. Adding or removing entries therefore leaves taskInfoList unchanged.
     */
    @Override
    public List<DownloadTaskInfo> getTaskInfoList() {
        List<DownloadTaskInfo> taskInfoList1 = new ArrayList<>();
        if (taskInfoList != null) {
            taskInfoList1.addAll(taskInfoList);
        }
        return taskInfoList1;
    }

    /**
     * 切片服务关闭
     */
    @Override
    public void stopService() {
        // Returns early, so repeated calls are harmless. Everything prioritized or queued is
        // dropped, and the manager is stopped. Any from other than STOP_FROM_DOWNLOAD always stops.
        stopService(0);
    }

    /**
     * Only source value stopService(int) treats specially: such a stop is skipped while an
     * in-class start is active.
     */
    public static final int STOP_FROM_DOWNLOAD = 1;
    /**
     * Does nothing when not live. Otherwise it resets the timer, both flags, the prioritized file
     * and the web view, stops the manager, and empties and drops all three task lists. Afterwards
     * firstDownFile returns early until a load call runs a start routine again.
     */
    @Override
    public void stopService(int from) {
        if (!isLive) return;
        // 教室内有下载的任务，教室外才需要清理所有任务
        if (from == STOP_FROM_DOWNLOAD && startInClass) return;
        L.d(TAG, "stopService 关闭服务");
        sliceStartTime = -1;

        isLive = false;
        startInClass = false;
        fileName = null;
        returnCallback = null;
        DownloadManager.getInstance().stop();
        if (taskInfoList != null) {
            taskInfoList.clear();
            taskInfoList = null;
        }
        if (lastTaskInfoList != null) {
            lastTaskInfoList.clear();
            lastTaskInfoList = null;
        }
        if (taskInfoListForTid != null) {
            taskInfoListForTid.clear();
            taskInfoListForTid = null;
        }
    }

    /**
     * Clears sliceStartTime and startInClass here too, so they are reset even when stopService
     * returns early because nothing is live. Pre-download resumes only after the live downloads
     * are stopped.
     */
    public void outOfClass() {
        L.d(TAG, "outOfClass 退出教室 ");
        sliceStartTime = -1;
        startInClass = false;
        stopService();
        PreDownLoadManger.getInstance().recoverDown();
    }


    public static class SingletonHolder {
        static LiveSliceLoadManger subject = new LiveSliceLoadManger();

        private SingletonHolder() {
        }
    }

}
