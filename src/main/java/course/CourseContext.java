package course;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import selvifen.base.LessonType;

/** The lesson a course recommendation or replay tip is shown in. */
public class CourseContext {
    public final LiveBaseActivity mActivity;
    public final long mLessonId;
    public final long mCourseId;
    /** -1 when the lesson has no class, as in playback. */
    public final long classId;
    public final LessonType mType;

    public CourseContext(LiveBaseActivity activity, long lessonId, long courseId, long classId, LessonType type) {
        this.mActivity = activity;
        this.mLessonId = lessonId;
        this.mCourseId = courseId;
        this.classId = classId;
        this.mType = type;
    }
}
