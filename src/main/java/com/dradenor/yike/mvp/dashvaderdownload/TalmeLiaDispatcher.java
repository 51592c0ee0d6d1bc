package com.dradenor.yike.mvp.dashvaderdownload;

import android.app.Activity;

import com.dradenor.yike.mvp.evvelia.core.download.DownloadInfo;
import com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload.LiveSliceLoadManger;
import com.syronix.widget.CacheHybridWebView;

import java.util.List;

import app.download4.DownloadListener;
import app.talmelia.DashVaderHelper;
import download.task.DownloadTaskInfo;

/**
 * The one entry to the lesson download service; the downloads run in LiveSliceLoadManger.
 */
public final class TalmeLiaDispatcher implements TalmeLiaInterface {

    private static final TalmeLiaDispatcher INSTANCE = new TalmeLiaDispatcher();

    private TalmeLiaDispatcher() {
    }

    public static TalmeLiaDispatcher getInstance() {
        return INSTANCE;
    }

    /** Whether lesson downloads run through the download guard process (the DashVader switch). */
    public static boolean guardIsOpen() {
        return DashVaderHelper.isDashSwitchOn();
    }

    private static TalmeLiaInterface target() {
        return LiveSliceLoadManger.getInstance();
    }

    @Override
    public void firstDownFile(String fileName, boolean overwrite, CacheHybridWebView webView) {
        target().firstDownFile(fileName, overwrite, webView);
    }

    @Override
    public void preLoadData(Activity activity) {
        target().preLoadData(activity);
    }

    @Override
    public void stopPreLoadData(int dashvaderDownloadServiceStopFlag) {
        target().stopPreLoadData(dashvaderDownloadServiceStopFlag);
    }

    @Override
    public void addSliceListener(DownloadListener listener) {
        target().addSliceListener(listener);
    }

    @Override
    public void addLiveSliceListener() {
        target().addLiveSliceListener();
    }

    @Override
    public boolean checkNeedDownInClass(long courseId, long lessonId, long tid) {
        return target().checkNeedDownInClass(courseId, lessonId, tid);
    }

    @Override
    public boolean isLive() {
        return target().isLive();
    }

    @Override
    public boolean fileIsExist(String fileName) {
        return target().fileIsExist(fileName);
    }

    @Override
    public void loadTotalDownData(long courseId, long lessonId, List<DownloadInfo> downLoadList, boolean notWifiDown, long downLoadLimit, boolean unZipBack) {
        target().loadTotalDownData(courseId, lessonId, downLoadList, notWifiDown, downLoadLimit, unZipBack);
    }

    @Override
    public void loadDownSplitData(long courseId, long lessonId, List<DownloadInfo> downLoadList, boolean notWifiDown) {
        target().loadDownSplitData(courseId, lessonId, downLoadList, notWifiDown);
    }

    @Override
    public void loadDownSplitDataByTid(long courseId, long lessonId, List<DownloadInfo> downLoadList, boolean notWifiDown, long downLoadLimit, long tid) {
        target().loadDownSplitDataByTid(courseId, lessonId, downLoadList, notWifiDown, downLoadLimit, tid);
    }

    @Override
    public void loadSliceDownData(long courseId, long lessonId, List<DownloadInfo> totalDownLoadList, List<DownloadInfo> sliceLoadList, boolean notWifiDown, long downLoadLimit) {
        target().loadSliceDownData(courseId, lessonId, totalDownLoadList, sliceLoadList, notWifiDown, downLoadLimit);
    }

    @Override
    public void loadSliceLastData() {
        target().loadSliceLastData();
    }

    @Override
    public List<DownloadTaskInfo> getTaskInfoList() {
        return target().getTaskInfoList();
    }

    @Override
    public void stopService() {
        target().stopService();
    }

    @Override
    public void stopService(int from) {
        target().stopService(from);
    }
}
