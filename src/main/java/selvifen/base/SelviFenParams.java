/*
 * Holds the activity, lesson id, course id and lesson type that a presenter receives as its
 * parameter type T. The constructor copies each argument into a public field without checking it,
 * so a null activity or type is kept as given.
 */
package selvifen.base;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * Parameters shared by a live lesson's activity and its presenter.
 */
public class SelviFenParams {

    public LiveBaseActivity mActivity;

    public long mLessonId;

    public long mCourseId;

    public LessonType mType;

    public SelviFenParams(LiveBaseActivity liveBaseActivity, long lessonId, long courseId, LessonType type){
        this.mActivity = liveBaseActivity;
        this.mLessonId = lessonId;
        this.mCourseId = courseId;
        this.mType = type;
    }
}
