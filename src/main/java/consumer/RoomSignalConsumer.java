package consumer;

import android.content.Context;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONObject;

/**
 * The room's own signal: the lesson's status changed (31009, curLessonStatus). The new status is
 * kept in the cached room info of the current live room and handed to the room's user status,
 * whose listeners react to it (the end of the lesson shows the end page).
 */
public class RoomSignalConsumer extends SignalConsumer {
    public static final int SIGN_NO_LESSON_STATUS = 31009;
    private static final int[] REGISTER_CODES = {SIGN_NO_LESSON_STATUS};

    private final Context context;
    private final long courseId;
    private final long lessonId;

    public RoomSignalConsumer(Context context, long courseId, long lessonId) {
        this.context = context;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    @Override
    public int[] getRegisterCode() {
        return REGISTER_CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (signNo != SIGN_NO_LESSON_STATUS || data == null || !data.has("curLessonStatus")) {
            return;
        }
        int status = data.optInt("curLessonStatus");
        TeachingInitroom.RoomInfoItem room = RoomData.getCurrentRoominfo(courseId, lessonId,
                RoomData.getLiveRoomId(courseId, lessonId));
        if (room != null) {
            room.lessonStatus = status;
        }
        if (context instanceof IActivity) {
            MvpData mvpData = ((IActivity) context).getData();
            if (mvpData != null && mvpData.mUserStatusManager != null) {
                mvpData.mUserStatusManager.updateLessonStatus(status);
            }
        }
    }
}
