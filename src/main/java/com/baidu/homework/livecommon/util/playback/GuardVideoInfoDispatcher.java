package com.baidu.homework.livecommon.util.playback;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.statcode.M3u8TaskGroup;

/**
 * The offline videos and their download task groups, shared by the offline lists, the playback
 * screens and the playback cache service. Pausing marks a video (and its group) paused (3);
 * restarting puts the group back to waiting (0).
 */
public class GuardVideoInfoDispatcher {
    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_QUEUED = 2;
    public static final int STATE_PAUSED = 3;

    private static final GuardVideoInfoDispatcher INSTANCE = new GuardVideoInfoDispatcher();

    private final List<VideoInfo> videoInfoList = new CopyOnWriteArrayList<>();
    private final Map<String, M3u8TaskGroup> taskGroups = new ConcurrentHashMap<>();

    public static GuardVideoInfoDispatcher getInstance() {
        return INSTANCE;
    }

    public List<VideoInfo> getVideoInfoList() {
        return videoInfoList;
    }

    /** Adds the video (or replaces the one with the same resourceId). */
    public void addTask(VideoInfo info) {
        if (info == null) {
            return;
        }
        VideoInfo old = getTask(info.resourceId);
        if (old != null) {
            videoInfoList.remove(old);
        }
        videoInfoList.add(info);
    }

    public VideoInfo getTask(String resourceId) {
        if (resourceId == null) {
            return null;
        }
        for (VideoInfo info : videoInfoList) {
            if (resourceId.equals(info.resourceId)) {
                return info;
            }
        }
        return null;
    }

    /** The download group of the video, made (empty) on first use. */
    public M3u8TaskGroup getVideoTaskFromTaskInfos(VideoInfo info) {
        String key = info == null ? "" : info.resourceId;
        M3u8TaskGroup group = taskGroups.get(key);
        if (group == null) {
            group = new M3u8TaskGroup(key);
            taskGroups.put(key, group);
        }
        return group;
    }

    public void restartTask(M3u8TaskGroup group) {
        if (group == null) {
            return;
        }
        group.setState(STATE_WAITING);
        taskGroups.put(group.taskId, group);
        VideoInfo info = getTask(group.taskId);
        if (info != null) {
            info.state = STATE_WAITING;
        }
    }

    public void pause(String resourceId) {
        VideoInfo info = getTask(resourceId);
        if (info != null) {
            info.state = STATE_PAUSED;
        }
        M3u8TaskGroup group = resourceId == null ? null : taskGroups.get(resourceId);
        if (group != null) {
            group.setState(STATE_PAUSED);
        }
    }

    /** Pauses every video that is downloading, queued or waiting. */
    public void pauseAllDownload() {
        for (VideoInfo info : videoInfoList) {
            if (info.state == STATE_WAITING || info.state == STATE_DOWNLOADING || info.state == STATE_QUEUED) {
                pause(info.resourceId);
            }
        }
    }

    public void removeTasks(Activity activity, List<String> resourceIds) {
        if (resourceIds == null) {
            return;
        }
        for (String id : new ArrayList<>(resourceIds)) {
            VideoInfo info = getTask(id);
            if (info != null) {
                videoInfoList.remove(info);
            }
            if (id != null) {
                taskGroups.remove(id);
            }
        }
    }

    /** The playback screen's part list and table name of a video. */
    public void updateTableListInfo(String videoId, ArrayList<String> videoPartList, String tableName) {
        VideoInfo info = getTask(videoId);
        if (info != null) {
            info.videoPartList = videoPartList == null ? new ArrayList<String>() : videoPartList;
            info.tableName = tableName == null ? "" : tableName;
        }
    }

    /** The entry data saved for offline entry; an empty value keeps the one held. */
    public void updateTableInfo(String resourceId, String preJson, String enterJson) {
        VideoInfo info = getTask(resourceId);
        if (info == null) {
            return;
        }
        if (preJson != null && !preJson.isEmpty()) {
            info.preJson = preJson;
        }
        if (enterJson != null && !enterJson.isEmpty()) {
            info.enterJson = enterJson;
        }
    }
}
