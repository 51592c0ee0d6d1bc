package com.baidu.homework.activity.live.base;

/** A playback screen whose tool bar its pages can show or hide. */
public interface AssetPathResolver {
    void toggleToolBar();
}
