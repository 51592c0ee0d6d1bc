package lessoninfo;

import android.content.Intent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import java.io.Serializable;

/**
 * What a lesson's download page is opened for: the course (room) and lesson, whether it is a
 * playback's, and the screen that shows it.
 */
public class PageModel implements Serializable {
    public static final String EXTRA_COURSE_ID = "courseId";
    public static final String EXTRA_LESSON_ID = "lessonId";
    public static final String EXTRA_IS_PLAYBACK = "isPlayBack";

    public long courseId;
    public long lessonId;
    public boolean isPlayBack;
    public transient LiveBaseActivity activity;

    public static boolean isPlayBack(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_IS_PLAYBACK, false);
    }

    protected void readFrom(Intent intent) {
        if (intent == null) {
            return;
        }
        courseId = intent.getLongExtra(EXTRA_COURSE_ID, 0L);
        lessonId = intent.getLongExtra(EXTRA_LESSON_ID, 0L);
        isPlayBack = intent.getBooleanExtra(EXTRA_IS_PLAYBACK, false);
    }

    public void setActivity(LiveBaseActivity activity) {
        this.activity = activity;
    }
}
