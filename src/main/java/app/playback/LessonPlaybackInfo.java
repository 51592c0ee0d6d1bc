/*
 * Holds the ids and options for starting one lesson playback. Each constructor stores lessonId as
 * a decimal string and sets courseId, then copies lessonId into lessonKey. The remaining fields
 * keep their defaults until callers set them.
 */
package app.playback;

import com.baidu.homework.common.net.model.v1.Getlearnlessoninfo;
import com.baidu.homework.common.net.model.v1.Lessondetail;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.baidu.homework.common.net.model.v1.Studentcoursedetailv1;

import java.io.Serializable;

/**
 * description: 回放入参统一
 */
public class LessonPlaybackInfo implements Serializable {
    public String lessonId = "";
    public long courseId = 0;
    public String liveRoomId;
    public int seekTime;
    public int isMvp;
    public int liveStage;
    public int smallMath;
    public int playType; // 播放类型
    /**
     * Static, so one value is shared by every instance and every launch in the process, not kept
     * per lesson.
     */
    public static boolean blockExpired;// 是否提示过期拦截
    public String lessonKey = ""; // 取值同lessonId

    public LessonPlaybackInfo(long lessonId, long courseId) {
        this.lessonId = String.valueOf(lessonId);
        this.courseId = courseId;
        syncLessonKey();
    }

    /**
     * Called last in each constructor so that lessonKey sees the final lessonId; without it
     * lessonKey would stay the empty string.
     */
    private void syncLessonKey () {
        this.lessonKey = this.lessonId;
    }

    public LessonPlaybackInfo(String lessonId, long courseId) {
        this.lessonId = lessonId;
        this.courseId = courseId;
        syncLessonKey();
    }

    public LessonPlaybackInfo(Lessondetail lessonInfo) {
        this.courseId = lessonInfo.courseId;
        this.lessonId = String.valueOf(lessonInfo.lessonId);
        syncLessonKey();
    }

    public LessonPlaybackInfo(Getlearnlessoninfo lessonInfo) {
        this.courseId = lessonInfo.courseId;
        this.lessonId = String.valueOf(lessonInfo.lessonId);
        syncLessonKey();
    }

    /**
     * The course id comes from the parameter, not from the item, so callers must pass it.
     */
    public LessonPlaybackInfo(Studentcoursedetailv1.LessonItem lessonInfo, long courseId) {
        this.courseId = courseId;
        this.lessonId = String.valueOf(lessonInfo.lessonId);
        syncLessonKey();
    }

    public LessonPlaybackInfo(Lessonvideosign lessonInfo, long courseId) {
        this.courseId = courseId;
        this.lessonId = String.valueOf(lessonInfo.lessonId);
        syncLessonKey();
    }
}
