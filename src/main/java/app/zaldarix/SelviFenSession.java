package app.zaldarix;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

/**
 * 直播课程参数
 */
public class SelviFenSession extends SelviFenParams {
    /**
     * groupId is stored as lessonId.
     */
    public SelviFenSession(LiveBaseActivity baseActivity, long courseId, long planId, LessonType type, long groupId) {
        // lessonId is assigned after super(), so the SelviFenParams constructor sees it as 0.
        super(baseActivity, courseId, planId, type);
        this.lessonId = groupId;
    }

    public long lessonId;
}
