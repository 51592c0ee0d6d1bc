package com.dradenor.yike.mvp.offline.downloaded.presenter;

import com.baidu.homework.livecommon.util.playback.VideoInfo;

import java.util.ArrayList;

/**
 * 一门课已缓存视频页的逻辑。
 */
public interface IPresenter {
    void initData(boolean forceRefresh);

    void loadList(boolean forceRefresh);

    void deleteItem(ArrayList<VideoInfo> selectedList);
}
