package pickup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

/**
 * What the question pick-up needs: the room's activity, lesson, course and teacher, and the pick-up
 * type of the pick-up on screen now (static: one pick-up shows at a time).
 */
public class PickUpParams extends SelviFenParams {
    /** A plain pick-up; the overlay hides at once. */
    public static final int DEFAULT = 0;
    /** An interactive pick-up; the overlay stays until its tips view is closed. */
    public static final int INTERACTIVE = 1;

    public static int pickUpType = DEFAULT;

    public long mTeacherId;

    public PickUpParams(LiveBaseActivity activity, long lessonId, long courseId, long teacherId, LessonType type) {
        super(activity, lessonId, courseId, type);
        this.mTeacherId = teacherId;
    }

    public static boolean isInteractive() {
        return pickUpType == INTERACTIVE;
    }
}
