package com.dradenor.yike.mvp.playback;

import java.io.Serializable;

/**
 * 进入回放的参数：课程与章节，请求回放数据所用的课程与章节（net*，默认同前），直播间，课件类型和来源。
 */
public class PlaybackEnterInfo implements Serializable {
    public final long courseId;
    public final long lessonId;
    public final long netCourseId;
    public final long netLessonId;
    public final long liveRoomId;
    public final int courseWareType;
    public final String from;

    private PlaybackEnterInfo(InfoBuilder builder) {
        courseId = builder.courseId;
        lessonId = builder.lessonId;
        netCourseId = builder.netCourseId;
        netLessonId = builder.netLessonId;
        liveRoomId = builder.liveRoomId;
        courseWareType = builder.courseWareType;
        from = builder.from;
    }

    public static class InfoBuilder {
        private final long courseId;
        private final long lessonId;
        private long netCourseId;
        private long netLessonId;
        private long liveRoomId;
        private int courseWareType;
        private String from = "";

        public InfoBuilder(long courseId, long lessonId) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            netCourseId = courseId;
            netLessonId = lessonId;
        }

        /** The course and lesson whose replay data is asked for, such as the source video that a foreign room plays. */
        public InfoBuilder setNetIds(long netCourseId, long netLessonId) {
            this.netCourseId = netCourseId;
            this.netLessonId = netLessonId;
            return this;
        }

        public InfoBuilder setFrom(String from) {
            this.from = from == null ? "" : from;
            return this;
        }

        public InfoBuilder setLiveRoomId(long liveRoomId) {
            this.liveRoomId = liveRoomId;
            return this;
        }

        public InfoBuilder setCourseWareType(int courseWareType) {
            this.courseWareType = courseWareType;
            return this;
        }

        public PlaybackEnterInfo build() {
            return new PlaybackEnterInfo(this);
        }
    }
}
