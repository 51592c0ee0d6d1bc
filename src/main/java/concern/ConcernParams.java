package concern;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import app.popup.config.LiveCountdownConfig;
import selvifen.base.LessonType;

/** The lesson and the view that the attention (concern) popups of a room show in. */
public class ConcernParams extends LiveCountdownConfig {
    public ConcernParams(LiveBaseActivity activity, long lessonId, long courseId, LessonType lessonType, ViewGroup parentView) {
        super(activity, lessonId, courseId, lessonType, parentView);
    }
}
