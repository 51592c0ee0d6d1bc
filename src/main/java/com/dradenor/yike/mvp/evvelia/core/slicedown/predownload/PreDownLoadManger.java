/*
 * Runs a background pre-download of upcoming lesson resources, only on Wi-Fi and only while the
 * user is outside the live room. preLoadData fetches the lesson list, and loadListData then takes
 * one lesson at a time, fetches its download tasks and queues them in the shared DownloadManager,
 * which startService configures and attaches a listener to. The listener's onComplete schedules
 * the next lesson after 500 ms. Its onTaskStop saves the manager's unfinished tasks into
 * taskInfoList, which recoverDown later checks and queues again. stopPreLoadData shuts the chain
 * down: it either resets so preloading can start again, or sets STOP so pending callbacks return.
 * Every method first calls PatchProxy.proxy and returns early when that result reports
 * isSupported.
 */
package com.dradenor.yike.mvp.evvelia.core.slicedown.predownload;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.model.v1.PreloadLessonlist;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.config.ClassInOptSwitch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.communication.core.YKPocess;
import com.dradenor.yike.mvp.container.impl.cocos.CocosSwitchUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import app.config2.LiveCommonHelper;

import app.download4.DownloadListenerAdapter;
import app.download4.DownloadManager;
import app.download4.DownloadServiceController;

import logging.Logger2;

import switches.Switches;

import download.task.DownloadTaskInfo;
import download.task.TaskStatus;

public class PreDownLoadManger {

    /**
     * Tag for every log line here; recoverDown writes the same literal through a different logger.
     */
    private static final String TAG = "ERLog_down_pre_load";

    /**
     * 等待中, 没有数据
     * 准备中, 数据拉取完毕, 但是下载任务还没有开始。
     * 开始中, 所有的下载任务开始
     * 停止中, 课前预下载停止
     */
    private static final int DEFAULT = 0x00, START_1 = 0x01, START_2 = 0X02, STOP = 0x03;

    /**
     * Passed to every PatchProxy.proxy call in this class, including the ones inside anonymous
     * callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The JVM initialises the holder class on the first getInstance call, so the single instance
     * is created lazily and exactly once.
     */
    public static class SingletonHolder {
        static PreDownLoadManger subject = new PreDownLoadManger();

        private SingletonHolder() {
        }
    }
    public static PreDownLoadManger getInstance() {
        return SingletonHolder.subject;
    }

    // 分片日志logger
    public static final Logger2 L = new Logger2("slice_down", true);

    /**
     * Set by preLoadData and nulled by stopPreLoadData; loadListData and onComplete treat a null
     * context as the end of the lesson chain.
     */
    private Activity context;
    // 预加载包数据.
    PreloadLessonlist lessonList;
    // 下载任务列表
    private LinkedList<DownloadTaskInfo> taskInfoList = null;
    /**
     * Set to true once no lessons remain, so onTaskStop skips saving tasks; preLoadData and a
     * successful stopService set it back to false.
     */
    private boolean isComplete = false;
    private PreDownLoadManger() {
    }
    /**
     * Moves from DEFAULT to START_1 when the lesson list arrives, then to START_2 once this class
     * starts the service. Only STOP is ever tested: it is set for a null list or by
     * stopPreLoadData(1), and it halts loadListData and its callback.
     */
    private int status = DEFAULT;
    /**
     * Runs on the main looper, so the delayed re-add and next-lesson runnables execute on the UI
     * thread; stopService drops everything still pending on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stops a second run from starting; only stopPreLoadData(2) clears it.
     */
    private boolean preloadStarted = false;

    // 未进入直播时才可以预加载
    private boolean canPreload() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57176, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return !isLive();
    }

    /**
     * Counts as live if the live process is running or a room has already been entered.
     */
    private boolean isLive() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57175, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        //判断直播进程是否在运行
        if (YKPocess.isProessRunning(LiveCommonHelper.getApplication(),YKPocess.getProcessName())) {
            return true;
        }
        //判断是否已进入直播间
        return StepManager.hasEnterRoom;
    }

    /**
     * Created again on demand, because stopPreLoadData sets this to null.
     */
    private PreDownLoadModel loadModel = new PreDownLoadModel();

    // 依次拉取下一节课的数据
    private void loadListData() {
        // Each call removes one lesson from the head of futureLessonList. A lesson with no tasks
        // moves straight on to the next one; otherwise the chain waits for onComplete. Example:
        // for three lessons where the second has no tasks, the first is queued, onComplete fetches
        // the second, which is empty, and the third is fetched at once.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57177, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (status == STOP) {
            L.d(TAG, "预加载: 任务停止了,不再继续拉取数据...");
            return;
        }
        // A null context comes from stopPreLoadData, so a stop also ends the chain here.
        if (context == null || lessonList == null || lessonList.futureLessonList == null || lessonList.futureLessonList.isEmpty()) {
            isComplete = true;
            L.d(TAG, "---------  预加载: 数据为空,结束了 ------------");
            return;
        }
        if (loadModel == null) {
            loadModel = new PreDownLoadModel();
        }

        //再次判断是否停止了
        if (status == STOP) {
            L.d(TAG, "预加载: 任务停止了,不再继续拉取数据...");
            return;
        }

        // Changes the shared list; the log line also records the call stack that reached this
        // point.
        PreloadLessonlist.FutureLessonListItem info = lessonList.futureLessonList.remove(0);
        L.d(TAG, "lessonId: " + info.lessonId + "---------  预加载: 开始依次拉取数据 ------------" + Log.getStackTraceString(new Throwable("下载开始")));


        loadModel.loadPreloadingData(context, info, new ResultCallback<PreDownLoadModel.DownLoad>() {
            @Override
            public void callback(PreDownLoadModel.DownLoad downLoad) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downLoad}, this, changeQuickRedirect, false, 57189, new Class[]{PreDownLoadModel.DownLoad.class}, Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                // The model's callback can arrive after stopPreLoadData, so the STOP check is
                // repeated here.
                if (status == STOP) {
                    L.d(TAG, "预加载: 任务停止了,不再继续拉取数据...");
                    return;
                }
                if (downLoad == null || downLoad.taskList == null || downLoad.taskList.size() <= 0) {
                    loadListData();
                    return;
                }
                //有数据,开启服务, 添加任务
                startService();
                DownloadManager.getInstance().addTasks(downLoad.taskList);
            }
        });
    }

    // 判断是否已经真的下载完成
    private boolean realComplete() {
        // Returns false for a null or empty saved list, and true only when every saved task is
        // COMPLETE.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57173, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean realComplete = false;
        if (taskInfoList == null || taskInfoList.isEmpty()) {
            return realComplete;
        }

        realComplete = true;
        for (DownloadTaskInfo taskInfo : taskInfoList) {
            if (taskInfo.getTaskState() != TaskStatus.COMPLETE) {
                realComplete = false;
                break;
            }
        }
        return realComplete;
    }

    // 服务器关闭, 下载管理中没有任务时才真正关闭
    private void stopService() {
        // Always clears lessonList, which ends the lesson chain. The manager is stopped, the saved
        // tasks cleared and the pending runnables dropped only when the manager holds no tasks;
        // otherwise it keeps downloading.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57180, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        L.d(TAG, "预加载: 服务器关闭...");
        lessonList = null;
        List<DownloadTaskInfo> tasks = DownloadManager.getInstance().getTasks();
        if (tasks == null || tasks.size() <= 0) {
            DownloadManager.getInstance().stop();
            if (taskInfoList != null) {
                taskInfoList.clear();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            isComplete = false;
        }
    }

    public void preLoadData(Activity context) {
        // Checks run in this order: the switch, already started, Wi-Fi, then not live. Only after
        // all of them pass is the lesson list requested.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 57174, new Class[]{Activity.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Loads these config values before the switch is read.
        ClassInOptSwitch.loadClassInOptValues();
        CocosSwitchUtil.setValue();
        boolean switchOn = Switches.getSwitch(0L, 0L, Switches.SwitchKey.preDownload);
        L.d(TAG, "预加载: 开关是否打开: " + switchOn);

        if (!switchOn) {
            return;
        }

        if (preloadStarted) {
            L.d(TAG, "已经开始预下载过了");
            return;
        }

        // Stored before the network check, so it stays set even when that check returns.
        this.context = context;
        //判断网络条件+wifi连接状态满足
        if (!NetUtils.isNetworkConnected() || !NetUtils.isWifiConnected()) {
            L.d(TAG, "wifi未连接，不下载");
            return;
        }

        // 判断是否进入直播页面
        if (!canPreload()) {
            L.d(TAG, "已经进入直播页面了，不再预下载");
            return;
        }

        L.d(TAG, "预加载: 开始拉取数据...");

        if (loadModel == null) {
            loadModel = new PreDownLoadModel();
        }
        isComplete = false;
        loadModel.loadPreData(this.context, new ResultCallback<PreloadLessonlist>() {
            @Override
            public void callback(PreloadLessonlist list) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 57187, new Class[]{PreloadLessonlist.class}, Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                // Assigned even when the list is null. A new list discards tasks saved by an
                // earlier run before the chain starts.
                lessonList = list;
                if (list != null) {
                    status = START_1;
                    L.d(TAG, "预加载: 数据 size [ " + (lessonList.futureLessonList == null ? 0 : lessonList.futureLessonList.size()) + " ] list [ " +  lessonList +" ] ");
                    if (taskInfoList != null && !taskInfoList.isEmpty()) {
                        taskInfoList.clear();
                    }
                    loadListData();
                } else {
                    L.d(TAG, "预加载: 拉取数据为空，开始停止服务...");
                    status = STOP;
                }
            }
        });
        // Set right after the request is made, without waiting for the callback, so a second call
        // made while the list is still loading returns early.
        preloadStarted = true;
    }

    /**
     * 恢复未完成的下载任务
     */
    public void recoverDown() {
        // Checks the saved tasks again: a COMPLETE task whose file is missing is reset to NORMAL,
        // and so is any task that isn't COMPLETE. If every task is complete and its file exists,
        // the list is cleared. Example: with one complete task that has its file, one complete
        // task without it and one failed task, the last two become NORMAL and all three are
        // re-added.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57178, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        L.d(TAG, "预加载: 开始恢复下载");
        if (taskInfoList == null || taskInfoList.isEmpty()) {
            L.d(TAG, "预加载: 不需要恢复.");
            return;
        }

        boolean hasUnFinish = false;
        for (DownloadTaskInfo task : taskInfoList) {
            // 判断文件是否存在，不存在，则更改状态，任务未完成。
            if (task.getTaskState() == TaskStatus.COMPLETE) {
                File downZipFile = new File(task.getDownPath());
                if (!downZipFile.exists()) {
                    DownloadServiceController.LOG.d("ERLog_down_pre_load", "预加载: 已完成任务，但是文件不存在， taskNum [ " + task.getTaskNum() + " ] 更新为 normal ");
                    task.setTaskState(TaskStatus.NORMAL);
                    hasUnFinish = true;
                }
            }
            if (task.getTaskState() != TaskStatus.COMPLETE) {
                hasUnFinish = true;
                task.setTaskState(TaskStatus.NORMAL);
            }
        }

        if (!hasUnFinish) {
            L.d(TAG, "预加载: 没有需要下载, 清除任务");
            taskInfoList.clear();
            return;
        }
        L.d(TAG, "预加载: 有未完成，恢复下载");
        startService();
        if (handler != null) {
            // Waits 800 ms after startService before adding the tasks; the runnable reads
            // taskInfoList when it runs, not when it was posted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57191, new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                    DownloadManager.getInstance().addTasks(taskInfoList);
                }
            }, 800);
        }
    }


    /**
     * 服务器启动
     */
    public void startService() {
        // Acts only when the manager isn't already live. It sets 3 retries, 3 threads and an
        // expiry of 86400000 ms (24 hours), enables the service and registers the listener.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57172, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (!DownloadManager.getInstance().isLive()) {
            L.d(TAG, "预加载: 服务器启动...");
            DownloadManager.getInstance().getListener()
                    .setMaxRetry(3)
                    .setDownErrorRetries(3)
                    .setUnzipErrorRetries(3)
                    .setThreadCount(3)
                    .setExpireTime(86400000L)
                    .setAutoUnzip(false)
                    .setResumable(false)
                    .setCycleUrls(false)
                    .build().setServiceEnabled(true);

            DownloadManager.getInstance().registerListener(new DownloadListenerAdapter() {
                @Override
                public void onComplete(Boolean b) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{b}, this, changeQuickRedirect, false, 57185, new Class[]{Boolean.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    super.onComplete(b);
                    // Afterwards the saved list is cleared, because every queued task has
                    // finished.
                    realComplete();
                    if (taskInfoList != null) {
                        taskInfoList.clear();
                    }

                    L.d(TAG, "预加载: 所有任务完成...");

                    // Uses the same end condition as loadListData, so the chain stops when no
                    // lessons are left or after a stop.
                    if (context == null || lessonList == null || lessonList.futureLessonList == null || lessonList.futureLessonList.isEmpty()) {
                        isComplete = true;
                        L.d(TAG, "---------  预加载: 数据为空,结束了 ------------");
                        return;
                    }

                    // Fetches the next lesson 500 ms later.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57186, new Class[0], Void.TYPE);
                            if (proxy.isSupported) {
                                return;
                            }
                            // Drops every other pending runnable first, including a pending re-add
                            // from recoverDown.
                            handler.removeCallbacksAndMessages(null);
                            loadListData();
                        }
                    }, 500);
                }

                @Override
                public void onTaskStop() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57184, new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    super.onTaskStop();
                    // Once the chain has finished there is nothing left to resume, so nothing is
                    // saved.
                    if (isComplete) {
                        L.d(TAG, "预加载: 任务都完成,不记录...");
                        return;
                    }

                    L.d(TAG, "预加载: 任务未完成,服务停止了,开始存储任务...");
                    if (taskInfoList == null) {
                        taskInfoList = new LinkedList<>();
                    }
                    // Replaces the earlier saved tasks with the manager's current ones, which
                    // recoverDown checks later.
                    taskInfoList.clear();
                    taskInfoList.addAll(DownloadManager.getInstance().getTasks());
                }
            });
            // Reaches START_2 only on the branch where this call actually started the service.
            status = START_2;
        } else {
            L.d(TAG, "预加载: 服务器已经启动了...");
        }

    }

    public void stopPreLoadData(int idleSecond) {
        // Always calls stopService and then nulls loadModel and context. An argument of 2 sets
        // preloadStarted to false and status to DEFAULT, so preLoadData can run again. An argument
        // of 1 sets STOP, so pending callbacks return. Any other value leaves the status as it
        // was.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(idleSecond)}, this, changeQuickRedirect, false, 57181, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        stopService();
        if (idleSecond == 2) {
            preloadStarted = false;
            status = DEFAULT;
        } else if (idleSecond == 1) {
            status = STOP;
        }
        loadModel = null;
        context = null;
    }

    /**
     * 更新与传入任务相同的已存任务的下载状态
     */
    public void updateTaskInfo(List<DownloadTaskInfo> infoList) {
        // For each saved task that equals an entry in infoList, sets the download status to 0. The
        // nested loops compare every pair, null saved entries are skipped, and an empty list on
        // either side only logs a warning.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{infoList}, this, changeQuickRedirect, false, 57179, new Class[]{List.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (taskInfoList == null || taskInfoList.isEmpty() || infoList == null || infoList.isEmpty()) {
            L.w(TAG, "预加载: updateTaskInfo task is null ");
            return;
        }
        for (DownloadTaskInfo preInfo : taskInfoList) {
            for (DownloadTaskInfo updateInfo : infoList) {
                if (preInfo != null && preInfo.equals(updateInfo)) {
                    L.d(TAG, "预加载: 更新任务状态：" + preInfo);
                    preInfo.setDownloadStatus(0);
                }
            }
        }
    }
}
