/*
 * Bundles what a live entry needs: the hosting activity, course and lesson ids, a timestamp and
 * session info. The fields are public and can be changed after construction.
 */
package app.live.entry;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

public class LiveEntryParams {

    public LiveEntryParams(LiveBaseActivity activity, long courseId, long lessonId, long timestamp, int subCourseId, LiveSessionInfo state) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.timestamp = timestamp;
        this.state = state;
    }

    public LiveBaseActivity activity;

    //课程id
    public long courseId;

    public long lessonId;

    public long timestamp;

    public LiveSessionInfo state;

    /**
     * Not set by the constructor, so it starts at 0.
     */
    public int index;
}
