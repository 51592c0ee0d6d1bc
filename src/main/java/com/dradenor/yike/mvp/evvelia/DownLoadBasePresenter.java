package com.dradenor.yike.mvp.evvelia;

import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.dradenor.yike.mvp.dashvaderdownload.TalmeLiaDispatcher;
import com.dradenor.yike.mvp.evvelia.core.download.DownloadInfo;
import com.dradenor.yike.mvp.evvelia.core.download.input.BaseDownData;
import com.dradenor.yike.mvp.evvelia.core.download.view.DownStatus;
import com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload.SpaceCheckStrategy;

import java.util.List;

import app.download4.DownloadListenerAdapter;
import app.stat.StatEvent;
import app.stat.StatReporter;
import download.task.DownloadTaskInfo;

/**
 * 下载页的流程：检查空间，下载课件（进度与失败重试），下载完成后进入教室（loadEntryData）。
 * 具体数据由子类准备（initData）。页面建好后开始。
 */
public abstract class DownLoadBasePresenter<T extends BaseDownData> extends LiveBasePresenter<LiveBaseActivity> {
    protected T downData;
    protected FrameLayout rootView;
    protected DownStatus liveDownManger;
    protected SpaceCheckStrategy spaceCheckStrategy;
    protected boolean isInit;
    protected boolean isPlayBack;
    protected List<DownloadInfo> downLoadList;
    protected List<DownloadInfo> lectureZipList;
    protected boolean lectureSwitch;
    protected boolean isCdnSupport;
    /** The size of what is downloaded, MB. */
    protected float downloadTotalSize;
    private DownloadListenerAdapter downloadListener;
    private int finishedTasks;

    public DownLoadBasePresenter(T data, FrameLayout frameLayout) {
        super(data.activity);
        this.downData = data;
        this.rootView = frameLayout;
        this.isPlayBack = data.isPlayBack;
        this.spaceCheckStrategy = new SpaceCheckStrategy(data.lessonId);
        this.liveDownManger = new DownStatus(frameLayout.getContext(), frameLayout);
        this.liveDownManger.setRetryListener(new DownStatus.RetryListener() {
            @Override
            public void onRetry(DownStatus.Status failedStatus) {
                if (failedStatus == DownStatus.Status.REQUEST) {
                    loadEntryData(true);
                } else {
                    startDownLoad();
                }
            }
        });
        this.liveDownManger.showLoadingView(true);
        this.isInit = true;
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                if (isInit) {
                    initData();
                }
            }
        });
    }

    public T getDownData() {
        return downData;
    }

    /** Prepares the lesson's data and starts the page's flow. */
    public abstract void initData();

    /** Enters the room once everything is downloaded; isReload when it is a retry. */
    public abstract void loadEntryData(boolean isReload);

    /** Downloads downLoadList; when all files are in, the room is entered. */
    protected void startDownLoad() {
        if (downLoadList == null || downLoadList.isEmpty()) {
            return;
        }
        liveDownManger.updateStatus(DownStatus.Status.DOWNLOADING);
        float sizeKb = 0;
        for (DownloadInfo info : downLoadList) {
            sizeKb += info.resourceSize;
        }
        downloadTotalSize = sizeKb / 1024f;
        finishedTasks = 0;
        final int total = downLoadList.size();
        downloadListener = new DownloadListenerAdapter() {
            @Override
            public void unZipSuccess(DownloadTaskInfo downloadInfo) {
                if (downloadListener != this) { return; }
                finishedTasks++;
                postToPage(new Runnable() {
                    @Override
                    public void run() {
                        liveDownManger.setProgress(Math.min(95, finishedTasks * 95 / total));
                    }
                });
            }

            @Override
            public void unZipStart(DownloadTaskInfo downloadInfo) {
                if (downloadListener != this) { return; }
                postToPage(new Runnable() {
                    @Override
                    public void run() {
                        liveDownManger.updateStatus(DownStatus.Status.UNZIP);
                    }
                });
            }

            @Override
            public synchronized void onDownError(DownloadTaskInfo downloadInfo, Exception e) {
                if (downloadListener != this) { return; }
                postToPage(new Runnable() {
                    @Override
                    public void run() {
                        liveDownManger.showDownFailView();
                    }
                });
            }

            @Override
            public void unZipFail(DownloadTaskInfo downloadInfo, Exception e) {
                if (downloadListener != this) { return; }
                postToPage(new Runnable() {
                    @Override
                    public void run() {
                        liveDownManger.showUnZipFailView();
                    }
                });
            }

            @Override
            public void onComplete(Boolean black) {
                if (downloadListener != this) { return; }
                postToPage(new Runnable() {
                    @Override
                    public void run() {
                        liveDownManger.setProgress(95);
                        loadEntryData(false);
                    }
                });
            }
        };
        TalmeLiaDispatcher.getInstance().loadTotalDownData(downData.lessonId, downData.courseId, downLoadList, true, 0, false);
        TalmeLiaDispatcher.getInstance().addSliceListener(downloadListener);
    }

    private void postToPage(final Runnable runnable) {
        if (rootView == null) {
            return;
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (isInit) {
                    runnable.run();
                }
            }
        });
    }

    protected void buryPoint(StatEvent event, StepInfo stepInfo) {
        StatReporter.track(event, "courseID", String.valueOf(downData.courseId), "lessonID", String.valueOf(downData.lessonId),
                "traceID", stepInfo == null ? "" : stepInfo.getTraceId(), "download_type", lectureSwitch ? "1" : "0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInit = false;
        if (liveDownManger != null) {
            liveDownManger.release();
        }
        rootView = null;
    }
}
