package com.dradenor.yike.mvp.dashvaderdownload;

import android.app.Activity;

import com.dradenor.yike.mvp.evvelia.core.download.DownloadInfo;
import com.syronix.widget.CacheHybridWebView;

import java.util.List;

import app.download4.DownloadListener;
import download.task.DownloadTaskInfo;

/**
 * The lesson download service: whole-lesson, split and sliced downloads, the in-class priority
 * file, and the pre-download of coming lessons.
 */
public interface TalmeLiaInterface {

    void firstDownFile(String fileName, boolean overwrite, CacheHybridWebView webView);

    void preLoadData(Activity activity);

    void stopPreLoadData(int dashvaderDownloadServiceStopFlag);

    void addSliceListener(DownloadListener listener);

    void addLiveSliceListener();

    boolean checkNeedDownInClass(long courseId, long lessonId, long tid);

    boolean isLive();

    boolean fileIsExist(String fileName);

    void loadTotalDownData(long courseId, long lessonId, List<DownloadInfo> downLoadList, boolean notWifiDown, long downLoadLimit, boolean unZipBack);

    void loadDownSplitData(long courseId, long lessonId, List<DownloadInfo> downLoadList, boolean notWifiDown);

    void loadDownSplitDataByTid(long courseId, long lessonId, List<DownloadInfo> downLoadList, boolean notWifiDown, long downLoadLimit, long tid);

    void loadSliceDownData(long courseId, long lessonId, List<DownloadInfo> totalDownLoadList, List<DownloadInfo> sliceLoadList, boolean notWifiDown, long downLoadLimit);

    void loadSliceLastData();

    List<DownloadTaskInfo> getTaskInfoList();

    void stopService();

    void stopService(int from);
}
