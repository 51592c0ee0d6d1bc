package app.zaldarix;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

/**
 * 直播课程参数
 */
public class SelviFenSession extends SelviFenParams {
    /**
     * The lesson's start time (ms, server clock), which the clock counts down to.
     */
    public SelviFenSession(LiveBaseActivity baseActivity, long lessonId, long courseId, LessonType type, long startTime) {
        super(baseActivity, lessonId, courseId, type);
        this.startTime = startTime;
    }

    public long startTime;
}
