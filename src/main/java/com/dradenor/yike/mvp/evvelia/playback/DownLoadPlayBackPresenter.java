package com.dradenor.yike.mvp.evvelia.playback;

import android.widget.FrameLayout;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.evvelia.DownLoadBasePresenter;
import com.dradenor.yike.mvp.evvelia.core.download.DownloadInfo;
import com.dradenor.yike.mvp.playback.MvpPlaybackPageDispatcher;
import com.dradenor.yike.screen.data.RoomDownInfoConverter;

/**
 * 回放下载页：检查空间后下载回放的课件、数据与视频，完成后进入回放教室。
 */
public class DownLoadPlayBackPresenter extends DownLoadBasePresenter<DownPlayBackData> {

    public DownLoadPlayBackPresenter(DownPlayBackData data, FrameLayout frameLayout) {
        super(data, frameLayout);
    }

    @Override
    public void initData() {
        final DownPlayBackData data = getDownData();
        final RoomDownInfoList downInfoList = RoomDownInfoConverter.createPlayback(data.playback, data.courseId, data.lessonId);
        float needMb = downInfoList == null ? 0 : downInfoList.getAllDownZipSize();
        spaceCheckStrategy.checkSpaceAndClean(needMb, new ResultCallback<Object>() {
            @Override
            public void callback(Object result) {
                if (!isInit) {
                    return;
                }
                liveDownManger.showLoadingView(false);
                if (downInfoList == null || downInfoList.getValidInfoList().isEmpty()) {
                    liveDownManger.setProgress(95);
                    loadEntryData(false);
                    return;
                }
                downLoadList = DownloadInfo.createData(downInfoList, true);
                lectureZipList = DownloadInfo.createLectureData(downInfoList);
                isCdnSupport = downInfoList.coursewareCdnUrlListSwitch == 1;
                startDownLoad();
            }
        });
    }

    @Override
    public void loadEntryData(boolean isReload) {
        liveDownManger.setProgress(100);
        MvpPlaybackPageDispatcher.getInstance().downloadPageNextGo(activity, getDownData());
    }
}
