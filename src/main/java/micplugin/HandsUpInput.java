package micplugin;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.streamplayer.StreamPlayer;

import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

/**
 * What the mic (hands-up) plugin and its views need of the live room. The lesson's class makes the
 * mic session tag (lessonId_classId, the bare lesson id for class 0); the hands-up view goes into
 * the split-screen container when handsUpEnabled is set.
 */
public class HandsUpInput extends SelviFenParams {
    public int courseType;
    public long uid;
    /** The same user as uid. */
    public long userId;
    public long classId;
    public long sessionTag;
    /** The same as sessionTag: appended to the lesson id to make the mic session id. */
    public long lessonSuffix;
    public StreamPlayer streamPlayer;
    public String teacherUid;
    /** The same teacher as teacherUid. */
    public String teacherId;
    public boolean handsUpEnabled;
    public long roomId;
    public String teacherAvatar;
    /** Set from the mic signals: the mic channel, stream tag, mic id, mic type and privilege. */
    public String channelId;
    public String streamTag;
    public long micId;
    public long micType;
    public int privilegeType;

    public HandsUpInput(LiveBaseActivity activity, long lessonId, long courseId, int courseType, LessonType type,
                        long uid, long classId, StreamPlayer streamPlayer, String teacherUid,
                        boolean splitScreen, long roomId, String teacherAvatar) {
        super(activity, lessonId, courseId, type);
        this.courseType = courseType;
        this.uid = uid;
        this.userId = uid;
        this.classId = classId;
        this.sessionTag = classId;
        this.lessonSuffix = classId;
        this.streamPlayer = streamPlayer;
        this.teacherUid = teacherUid;
        this.teacherId = teacherUid;
        this.handsUpEnabled = splitScreen;
        this.roomId = roomId;
        this.teacherAvatar = teacherAvatar;
    }
}
