/*
 * Singleton that feeds courseware download tasks to DownloadManager. loadTotalDownData queues
 * every task at once. loadSliceDownData queues the non-package tasks plus the first package and
 * holds the remaining packages in sliceDownloadList. loadSliceLastData later queues that list, or
 * calls stopService when it is empty. Each load stops DownloadManager first, configures it in
 * startDownloadService, adds tasks, and then hands the full list to PredownloadManager;
 * stopService clears the shared lists.
 */
package app.slice.preload;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.evvelia.core.download.DownloadInfo2;
import com.syronix.widget.CacheHybridWebView;

import java.util.ArrayList;
import java.util.List;

import app.download4.DownloadListener;
import app.download4.DownloadManager;
import download.task.DownloadTaskInfo;
import beltaria.HostSwitch;
import logging.Logger2;
import ping.NetworkChecker;
import predownload.DownloadTaskFactory;
import predownload.PredownloadManager;

public class SliceDownloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String cdnHost;
    /**
     * Written by startDownloadService and stopService; volatile makes each write visible to other
     * threads.
     */
    private volatile boolean isRunning;
    private CacheHybridWebView webView;

    public static final Logger2 LOGGER = new Logger2("slice_live", true);

    /**
     * downloadList holds every task from the latest load. sliceDownloadList holds packages held
     * back for loadSliceLastData. Both are null before a load and after stopService.
     */
    private List<DownloadTaskInfo> downloadList = null;
    private List<DownloadTaskInfo> sliceDownloadList = null;


    /**
     * The holder class is initialized on first access, so the instance is created on the first
     * getInstance call under the JVM's class-init locking.
     */
    public static SliceDownloadManager getInstance() {
        return SliceDownloadManager.SingletonHolder.INSTANCE;
    }
    public static class SingletonHolder {
        static SliceDownloadManager INSTANCE = new SliceDownloadManager();
    }




    /**
     * Registration goes straight to DownloadManager's singleton; this class keeps no copy of the
     * listener.
     */
    public void addListener(DownloadListener callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 21483, new Class[]{DownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadManager.getInstance().registerListener(callback);
    }
    
    /**
     * Settings are 3 retries and 3 concurrent downloads, with core and max pool size equal to the
     * CPU count (8 on an 8-core device). Expiry is 86400000 ms, which is 24 hours.
     */
    private void startDownloadService(boolean highPriority, boolean notifyEnabled, boolean downloadSlices, boolean waitWifi) {
        if (PatchProxy.proxy(new Object[]{new Byte(highPriority ? (byte)1 : (byte)0), new Byte(notifyEnabled ? (byte)1 : (byte)0), new Byte(downloadSlices ? (byte)1 : (byte)0), new Byte(waitWifi ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 21481, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        isRunning = true;
        DownloadManager.getInstance().getListener()
                .setRetryCount(3)
                .setMaxConcurrent(3)
                .setCorePoolSize(Runtime.getRuntime().availableProcessors())
                .setMaxPoolSize(Runtime.getRuntime().availableProcessors())
                .setExpireTime(86400000L)
                .setHighPriority(highPriority)
                .setNotifyEnabled(notifyEnabled)
                .setDownloadSlices(downloadSlices)
                .setWaitWifi(waitWifi)
                .build()
                .setDebug(false);
        LOGGER.e("down_slice ", "预加载，服务启动...");


        NetworkChecker.check(
                HostSwitch.INSTANCE.switchUrl("courseware-cdn.example"),
                2,
                null, "下载课件网络检测");
    }


    /**
     * Every task is queued in one batch with slices enabled. sliceDownloadList is left as it was,
     * so packages held back by an earlier loadSliceDownData stay there until stopService or the
     * next slice load.
     */
    public void loadTotalDownData(long id, long showTime, @NonNull List<DownloadInfo2> tasks, boolean waitWifi) {
        
        if (PatchProxy.proxy(new Object[]{id, showTime, tasks, Byte.valueOf(waitWifi ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 21484, new Class[]{Long.TYPE, Long.TYPE, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DownloadManager.getInstance().stop();
        downloadList = DownloadTaskFactory.buildSimpleTasks(id, showTime, tasks, waitWifi);
        LOGGER.e("down_slice ", "loadTotalDownData 开始下载");
        startDownloadService(true, true, true, waitWifi);
        DownloadManager.getInstance().addTasks(downloadList);
        PredownloadManager.getInstance().updateTaskInfo(downloadList);
    }

    /**
     * Wall-clock time at which the held-back packages were last queued; it stays -1 until
     * loadSliceLastData queues a non-empty list.
     */
    private static long lastSliceTime = -1;

    public void loadSliceLastData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21486, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LOGGER.e("down_slice ", "loadSliceLastData 下载剩余切片");

        List<DownloadTaskInfo> list = sliceDownloadList;
        // A null or empty list stops everything through stopService, including when this is called
        // before any loadSliceDownData.
        if (list == null || list.isEmpty()) {
            LOGGER.e("down_slice ","切片包 list为空, 关闭服务");
            stopService();
        }else{
            lastSliceTime = System.currentTimeMillis();
            // Adjusts the existing configuration without stopping the manager, so the first batch
            // keeps running while the rest go in at normal priority without notifications.
            DownloadManager.getInstance().getListener().setHighPriority(false);
            DownloadManager.getInstance().getListener().setNotifyEnabled(false);
            DownloadManager.getInstance().getListener().setDownloadSlices(true);
            // The list is not cleared after queuing, so a second call adds the same tasks again.
            DownloadManager.getInstance().addTasks(sliceDownloadList);
        }
    }

    public void loadSliceDownData(long id, long showTime,
                                  @NonNull List<DownloadInfo2> tasks,
                                  @NonNull List<DownloadInfo2> originBeans, boolean waitWifi) {
        
        if (PatchProxy.proxy(new Object[]{id, showTime, tasks, originBeans, Byte.valueOf(waitWifi ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 21485, new Class[]{Long.TYPE, Long.TYPE, List.class, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        
        DownloadManager.getInstance().stop();
        downloadList = new ArrayList<>();


        // Resetting here drops packages held back by a previous load.
        sliceDownloadList = new ArrayList<>();
        downloadList = DownloadTaskFactory.buildTasks(id, showTime, tasks, originBeans, waitWifi);

        List<DownloadTaskInfo> loadList = new ArrayList<>();
        boolean isAddCurr = false;
        // Order is preserved. For example, [A(1), P1(2), P2(2), B(0), P3(2)] gives loadList [A,
        // P1, B] and sliceDownloadList [P2, P3].
        for (DownloadTaskInfo info : downloadList) {

            // type 2 marks a courseware package
            if (info.getLastError() == 2) {
                if (!isAddCurr) {
                    // 增加第一个课件
                    loadList.add(info);
                    LOGGER.e("down_slice ","loadSliceDownData 添加第0个课件包 name [ " + info.getFileName() + " ]");
                    isAddCurr = true;
                }else{
                    sliceDownloadList.add(info);
                }
            }else{
                LOGGER.e("down_slice ", "loadSliceDownData 添加非课件包 name [ " + info.getFileName() + " ]");
                loadList.add(info);
            }
        }
        LOGGER.e("down_slice ", "loadSliceDownData 开始下载");

        // Slices are off for the first batch; loadSliceLastData switches them on when the
        // remaining packages are queued.
        startDownloadService(true, true, false, waitWifi);
        DownloadManager.getInstance().addTasks(loadList);
        // PredownloadManager receives the full list, including the packages held back in
        // sliceDownloadList.
        PredownloadManager.getInstance().updateTaskInfo(downloadList);
    }

    /**
     * Can be called more than once: the null checks skip lists that were already dropped, and each
     * list is emptied before its reference is released.
     */
    public void stopService() {
        
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isRunning = false;
        cdnHost = null;
        webView = null;

        LOGGER.e("down_slice ", "预加载，服务关闭...");
        DownloadManager.getInstance().stop();
        if (downloadList != null) {
            downloadList.clear();
            downloadList = null;
        }
        if (sliceDownloadList != null) {
            sliceDownloadList.clear();
            sliceDownloadList = null;
        }

    }




}
