package com.dradenor.yike.mvp.offline.view;

import android.content.Context;

import com.dradenor.yike.mvp.offline.model.OfflineListItem;

import java.util.ArrayList;

/**
 * 离线缓存课程列表页。
 */
public interface IView {
    Context getCurrContext();

    void performManageClick();

    void showList(ArrayList<OfflineListItem> list);

    void showSpace(String space);

    /** state: 99 downloading, 100 nothing, 101 paused, 102 failed; count of unfinished tasks. */
    void updateDownloadState(int state, int count);

    void updateSpeed(String speed);

    void updateSpeedColor(String color);
}
