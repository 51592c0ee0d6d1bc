package com.dradenor.course_ai.signal;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

import java.util.ArrayList;
import java.util.List;

import live.ai.cache.AiRoomInfoCache;

/**
 * AI 课视频目录（章节）：取自课堂信息，按播放位置找所在章节。
 */
public class AiDirectoryManager {
    private static List<LiveAiRoomInfo.VideoDirectoryItem> directory = new ArrayList<>();
    private static boolean rustOpenConnect;

    private AiDirectoryManager() {
    }

    public static synchronized void init(long courseId, long lessonId, boolean rustOpen) {
        rustOpenConnect = rustOpen;
        LiveAiRoomInfo info = AiRoomInfoCache.INSTANCE.getValueForce(courseId, lessonId);
        directory = info == null || info.videoDirectoryNew == null
                ? new ArrayList<LiveAiRoomInfo.VideoDirectoryItem>()
                : new ArrayList<>(info.videoDirectoryNew);
    }

    public static synchronized List<LiveAiRoomInfo.VideoDirectoryItem> getDirectory() {
        return new ArrayList<>(directory);
    }

    public static synchronized void release() {
        directory = new ArrayList<>();
    }
}
