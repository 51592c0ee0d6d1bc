package com.baidu.homework.activity.live.base;

/** What a playback screen offers its pages: the tool bar toggle and the room's common info. */
public interface AssetPathResolver extends asset.AssetPathResolver {
    void toggleToolBar();
}
