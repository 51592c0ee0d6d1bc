package com.dradenor.yike.mvp.offline.downloading.view;

import android.content.Context;

import com.baidu.homework.livecommon.util.playback.VideoInfo;

import java.util.ArrayList;

/**
 * 正在缓存的视频列表页。
 */
public interface IDownloadingView {
    Context getCurrContext();

    void performManageClick();

    void showList(ArrayList<VideoInfo> list);

    void showSpace(String space);
}
