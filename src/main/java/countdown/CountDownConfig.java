package countdown;

import android.app.Activity;

/**
 * The room a lonely-room (audit) countdown runs in, its total duration and the time already used.
 * startTime and endTime, when set, give the span the countdown covers.
 */
public class CountDownConfig {
    public final Activity context;
    public final long lessonId;
    public final long courseId;
    public final long liveRoomId;
    public final int liveStage;
    public final long roomMode;
    public long duration;
    public long usedTime;
    public long startTime;
    public long endTime;

    public CountDownConfig(Activity context, long lessonId, long courseId, long liveRoomId, int liveStage,
                           long roomMode, long duration, long usedTime) {
        this.context = context;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.liveRoomId = liveRoomId;
        this.liveStage = liveStage;
        this.roomMode = roomMode;
        this.duration = duration;
        this.usedTime = usedTime;
    }
}
