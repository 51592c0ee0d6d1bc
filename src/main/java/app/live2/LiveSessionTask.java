/*
 * Adds a session ID, in a public field, to the lesson parameters passed to SelviFenParams.
 */
package app.live2;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

public class LiveSessionTask extends SelviFenParams {
    public long sessionId;
    public LiveSessionTask(LiveBaseActivity activity, long classId, long subClassId, LessonType lessonType, long sessionId) {
        super(activity,classId,subClassId,lessonType);
        this.sessionId = sessionId;
    }
}
