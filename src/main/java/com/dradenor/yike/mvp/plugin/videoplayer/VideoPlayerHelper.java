package com.dradenor.yike.mvp.plugin.videoplayer;

/**
 * The ids of the lesson that the front-end video player plays for: the course, lesson, kind of
 * class and live room, set when the room starts.
 */
public class VideoPlayerHelper {
    public enum PlayType {
        LIVE, PLAYBACK
    }

    private long courseId;
    private long lessonId;
    private PlayType playType = PlayType.LIVE;
    private long liveRoomId;

    public void initId(long courseId, long lessonId, PlayType playType, long liveRoomId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.playType = playType;
        this.liveRoomId = liveRoomId;
    }
}
