package com.baidu.homework.download.zip.offline;

import java.util.ArrayList;
import java.util.List;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

/**
 * A mixed-room lesson to download: its offline resources (taskInfos, fetched first) and its m3u8
 * video. Kept as JSON in the cache rows (extraPack).
 */
public class LessonTask {
    public long lessonId;
    public long liveRoomId;
    public String lessonName;
    public String lessonTag;
    public String m3u8Url;
    public long videoSize;
    /** The share (0..100) of the whole lesson download that the offline resources make. */
    public int taskPercent;
    public List<OffLineTaskInfo> taskInfos = new ArrayList<>();

    public int getTaskPercent() {
        return Math.max(0, Math.min(100, taskPercent));
    }
}
