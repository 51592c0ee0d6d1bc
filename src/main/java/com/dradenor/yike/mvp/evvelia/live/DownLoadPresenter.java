package com.dradenor.yike.mvp.evvelia.live;

import android.widget.FrameLayout;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.model.v1.Init;
import com.dradenor.yike.mvp.evvelia.DownLoadBasePresenter;
import com.dradenor.yike.mvp.evvelia.core.download.DownloadInfo;
import com.dradenor.yike.mvp.evvelia.core.download.INetRequestListener;
import com.dradenor.yike.mvp.evvelia.core.download.view.DownStatus;

/**
 * 直播课下载页：检查空间后下载课件，完成后请求房间信息并进入教室（LiveEnterRoomCheck）。
 */
public class DownLoadPresenter extends DownLoadBasePresenter<DownData> {
    private LiveEnterRoomCheck enterRoomCheck;

    public DownLoadPresenter(DownData data, FrameLayout frameLayout) {
        super(data, frameLayout);
    }

    @Override
    public void initData() {
        final DownData data = getDownData();
        float needMb = data.downInfoList == null ? 0 : data.downInfoList.getAllDownZipSize();
        spaceCheckStrategy.checkSpaceAndClean(needMb, new ResultCallback<Object>() {
            @Override
            public void callback(Object result) {
                if (!isInit) {
                    return;
                }
                liveDownManger.showLoadingView(false);
                if (data.downInfoList == null || data.downInfoList.getValidInfoList().isEmpty()) {
                    liveDownManger.setProgress(95);
                    loadEntryData(false);
                    return;
                }
                downLoadList = DownloadInfo.createData(data.downInfoList, true);
                lectureZipList = DownloadInfo.createLectureData(data.downInfoList);
                isCdnSupport = data.downInfoList.coursewareCdnUrlListSwitch == 1;
                startDownLoad();
            }
        });
    }

    @Override
    public void loadEntryData(boolean isReload) {
        if (enterRoomCheck != null) {
            enterRoomCheck.onDestroy();
        }
        enterRoomCheck = new LiveEnterRoomCheck(getDownData(), new INetRequestListener() {
            @Override
            public void netStartRequest() {
                liveDownManger.updateStatus(DownStatus.Status.REQUEST);
            }

            @Override
            public void netRequestSuccess(Init init) {
                liveDownManger.setProgress(100);
            }

            @Override
            public void netRequestFail() {
                liveDownManger.showNetRequestFailView();
            }
        });
        enterRoomCheck.startEntryLiveRoom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (enterRoomCheck != null) {
            enterRoomCheck.onDestroy();
            enterRoomCheck = null;
        }
    }
}
