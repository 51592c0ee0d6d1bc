package com.dradenor.course_ai.signal.message;

import com.baidu.homework.imsdk.common.net.model.rust.HdConfig;

/**
 * AI 课信令分发的参数：课程、章节、直播间，录播信令文件，视频目录和互动作答状态（JSON），互动视频配置。
 */
public class SignalBuildParameter {
    public final long courseId;
    public final long lessonId;
    public final long liveRoomId;
    public final long roomId;
    public final String signalFilePath;
    public final String videoDirectoryJson;
    public final String interactAnswerStatusJson;
    public final HdConfig hdConfig;

    public SignalBuildParameter(long courseId, long lessonId, long liveRoomId, long roomId, String signalFilePath,
                                String videoDirectoryJson, String interactAnswerStatusJson, HdConfig hdConfig) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
        this.roomId = roomId;
        this.signalFilePath = signalFilePath;
        this.videoDirectoryJson = videoDirectoryJson;
        this.interactAnswerStatusJson = interactAnswerStatusJson;
        this.hdConfig = hdConfig;
    }
}
