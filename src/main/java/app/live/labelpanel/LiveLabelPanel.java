package app.live.labelpanel;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

/**
 * Adds no state of its own; all lesson parameters go straight to SelviFenParams.
 */
public class LiveLabelPanel extends SelviFenParams {
    public LiveLabelPanel(LiveBaseActivity activity, long lessonId, long stuCouId, LessonType lessonType) {
        super(activity, lessonId, stuCouId, lessonType);
    }
}
