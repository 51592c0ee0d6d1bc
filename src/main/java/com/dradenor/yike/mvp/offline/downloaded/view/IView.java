package com.dradenor.yike.mvp.offline.downloaded.view;

import android.content.Context;

import com.baidu.homework.livecommon.util.playback.VideoInfo;

import java.util.ArrayList;

/**
 * 一门课已缓存的视频列表页。
 */
public interface IView {
    Context getCurrContext();

    void performManageClick();

    void showList(ArrayList<VideoInfo> list);

    void showSpace(String space);
}
