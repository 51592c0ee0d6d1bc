package com.syronix.airclass.services.in;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.ArrayList;

/**
 * 回放缓存
 */
public interface IPlaybackCacheServie extends AbsServiceProvider {

    /**
     * 暂停所有下载
     */
    void pauseAllDownload();

    /**
     * 清空回放缓存
     *
     * @param lessonId    课节id
     * @param playbackIds 回放id列表
     * @param title       标题
     */
    void clearPlaybackCache(String lessonId, ArrayList<String> playbackIds, String title);

    /**
     * 保存回放数据
     *
     * @param playbackId    回放id
     * @param lessonId      课节id
     * @param playbackTitle 回放标题
     */
    void savePlaybackInfo(String playbackId, String lessonId, String playbackTitle);

    /**
     * 移除回放缓存
     *
     * @param lessonId
     * @param playbackIdList 课程回放ID列表
     */
    void removePlaybackCache(String lessonId, ArrayList<String> playbackIdList);
}
