package com.dradenor.yike.mvp.offline.model;

import com.baidu.homework.livecommon.util.playback.VideoInfo;

import java.util.ArrayList;

/**
 * 离线缓存列表里的一门课：课程信息、已缓存的视频、已占用空间（字节）。
 */
public class OfflineListItem {
    public final long courseId;
    public String courseName = "";
    public String courseDateTitle = "";
    public String courseTag = "";
    public final ArrayList<VideoInfo> videoInfos = new ArrayList<>();
    public long spaceLong;

    public OfflineListItem(long courseId) {
        this.courseId = courseId;
    }

    /** How many of the course's videos are fully cached. */
    public int getSpaceCount() {
        int count = 0;
        for (VideoInfo info : videoInfos) {
            if (info != null && info.state == 4) {
                count++;
            }
        }
        return count;
    }
}
