/*
 * Gives the live room its own SelviFenParams type, built from the hosting activity, lesson id,
 * learnStuId and lesson type.
 */
package app.liveroom;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

public class LiveRoomController extends SelviFenParams {
    /**
     * Adds nothing to SelviFenParams; all arguments pass straight through.
     */
    public LiveRoomController(LiveBaseActivity liveBaseActivity, long lessonId, long learnStuId, LessonType lessonType) {
        super(liveBaseActivity, lessonId, learnStuId, lessonType);
    }
}
