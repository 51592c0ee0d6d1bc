/*
 * Implements the playback cache service registered with ARouter at /playbackcache/service, keeping
 * the locally stored lesson row for the current user in step with GuardVideoInfoDispatcher. Each
 * write looks up lessons by video key and user id through GuardCacheRouter, edits the first match
 * and writes back only the named columns. List updates and pause requests go straight to the
 * dispatcher.
 */
package com.baidu.homework.livecommon.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.download.GuardCacheRouter;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.db.model.PlaybackScheduleModel;
import com.syronix.airclass.services.in.IPlaybackCacheServie;

import java.util.ArrayList;
import java.util.List;

import app.config2.LiveCommonHelper;

/**
 * @desc 回放框架设置更新播放信息接口
 */
@Route(path = "/playbackcache/service")
public class PlaybackCacheServiceImpl implements IPlaybackCacheServie {

    /**
     * Does nothing, so the service needs no setup before its other methods are called.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 修改底部列表内在显示信息
     */
    @Override
    public void clearPlaybackCache(String videoId, ArrayList<String> videoPartList, String tableName) {
        // Forwards straight to the dispatcher without touching the stored lesson.
        GuardVideoInfoDispatcher.getInstance().updateTableListInfo(videoId, videoPartList, tableName);
    }

    /**
     * 修改播放页显示信息
     */
    @Override
    public void savePlaybackInfo(String uniqueOfflinekey, String preJson, String enterJson) {
        if (TextUtils.isEmpty(preJson) && TextUtils.isEmpty(enterJson)) {
            return;
        }
        long userid = LiveCommonHelper.getInstance().getUid3();
        List<PlaybackScheduleModel> list = GuardCacheRouter.queryLessons(uniqueOfflinekey, userid);
        if (list != null && !list.isEmpty()) {
            PlaybackScheduleModel tempLessonCacheModel = list.get(0);
            if (tempLessonCacheModel != null) {
                String[] columns = {"preJson", "enterJson"};
                // Both columns are always written, so an empty argument keeps the value already
                // stored instead of clearing it.
                if (!TextUtils.isEmpty(preJson)) {
                    tempLessonCacheModel.preJson = preJson;
                }
                if (!TextUtils.isEmpty(enterJson)) {
                    tempLessonCacheModel.enterJson = enterJson;
                }
                GuardCacheRouter.updateLesson(tempLessonCacheModel, columns, "videoId=? and userid = ?", uniqueOfflinekey, userid);
            }
        }
        // Runs even when no stored lesson matched, and passes the raw arguments, empty ones
        // included.
        GuardVideoInfoDispatcher.getInstance().updateTableInfo(uniqueOfflinekey, preJson, enterJson);
    }

    /**
     * 修单元删除信息显示
     */
    @Override
    public void removePlaybackCache(String uniqueOfflinekey, ArrayList<String> videoPartList) {
        // An empty list is ignored rather than stored as an empty part list.
        if (videoPartList == null || videoPartList.isEmpty()) {
            return;
        }
        long userid = LiveCommonHelper.getInstance().getUid3();
        List<PlaybackScheduleModel> list = GuardCacheRouter.queryLessons(uniqueOfflinekey, userid);
        if (list != null && !list.isEmpty()) {
            PlaybackScheduleModel tempLessonCacheModel = list.get(0);
            // Writes only when the stored list is missing or lacks some passed part: with stored
            // [a, b, c], passing [a, b] changes nothing, while passing [a, d] replaces the whole
            // list with [a, d].
            if (tempLessonCacheModel != null && (tempLessonCacheModel.videoPartList == null || !tempLessonCacheModel.videoPartList.containsAll(videoPartList))) {
                String[] columns = {"videoPartList"};
                tempLessonCacheModel.videoPartList = videoPartList;
                GuardCacheRouter.updateLesson(tempLessonCacheModel, columns, "videoId=? and userid = ?", uniqueOfflinekey, userid);
            }
        }
    }

    @Override
    public void pauseAllDownload() {
        GuardVideoInfoDispatcher.getInstance().pauseAllDownload();
    }


}
