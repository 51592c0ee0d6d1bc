package roomlog;

import android.content.Context;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONObject;

import app.config2.LiveCommonHelper;
import app.live.LogUploader;

/**
 * The teacher's request for the room's logs (31021, with its linkLogId): today's live monitor log
 * of this device is zipped and uploaded.
 */
public class RoomLogReceiver extends SignalConsumer {
    public static final int SIGN_NO_UPLOAD_LOG = 31021;
    private static final int[] REGISTER_CODES = {SIGN_NO_UPLOAD_LOG};

    private final Context context;
    private final long courseId;
    private final long lessonId;

    public RoomLogReceiver(Context context, long courseId, long lessonId) {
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
        if (signNo != SIGN_NO_UPLOAD_LOG || data == null) {
            return;
        }
        String linkLogId = data.optString("linkLogId", courseId + "_" + lessonId);
        LogUploader.uploadMonitorLog(String.valueOf(LiveCommonHelper.getInstance().getUid3()), linkLogId,
                data.optString("liveRoomId"));
    }
}
