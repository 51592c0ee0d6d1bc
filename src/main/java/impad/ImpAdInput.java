package impad;

import android.app.Activity;

/** The room and lesson values an in-class ad is asked for and shown with. */
public class ImpAdInput {
    public final Activity activity;
    public final long lessonId;
    public final long courseId;
    public final long liveRoomId;
    public final int liveStage;
    public final int source;
    public final long roomMode;
    public final String url;
    public final String requestUrl;
    public final long teacherUid;
    public final long subjectId;
    public final long duration;
    public final long usedTime;

    public ImpAdInput(Activity activity, long lessonId, long courseId, long liveRoomId, int liveStage, int source,
                      long roomMode, String url, String requestUrl, long teacherUid, long subjectId, long duration,
                      long usedTime) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.liveRoomId = liveRoomId;
        this.liveStage = liveStage;
        this.source = source;
        this.roomMode = roomMode;
        this.url = url;
        this.requestUrl = requestUrl;
        this.teacherUid = teacherUid;
        this.subjectId = subjectId;
        this.duration = duration;
        this.usedTime = usedTime;
    }
}
