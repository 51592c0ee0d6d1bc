package com.dradenor.yike.mvp.plugin.streampush;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config2.LiveCommonHelper;

/**
 * The teacher's forced push (signal FORCE_PUSH, data {"lessonId", "liveRoomId", "uids": [..],
 * "video": 0|1}): when it is for this lesson and room and names this student, the student's own
 * stream is published at once (with video when "video" is 1) unless it is already being pushed.
 * No other file names this code.
 */
public class ForcePushStreamParser extends SignalConsumer {
    public static final int FORCE_PUSH = 36144;
    private static final int[] CODES = {FORCE_PUSH};

    private final long lessonId;
    private final long liveRoomId;
    private final UserStatusManager userStatusManager;
    private final MvpVideoPlayerPresenter videoPlayerPresenter;

    public ForcePushStreamParser(long lessonId, long liveRoomId, UserStatusManager userStatusManager,
                                 MvpVideoPlayerPresenter videoPlayerPresenter) {
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
        this.userStatusManager = userStatusManager;
        this.videoPlayerPresenter = videoPlayerPresenter;
    }

    @Override
    public int[] getRegisterCode() {
        return CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (signNo != FORCE_PUSH || data == null || videoPlayerPresenter == null) {
            return;
        }
        if (data.optLong("lessonId", lessonId) != lessonId || data.optLong("liveRoomId", liveRoomId) != liveRoomId) {
            return;
        }
        long ownUid = userStatusManager != null && userStatusManager.getOwnUserInfo() != null
                ? userStatusManager.getOwnUserInfo().uid : LiveCommonHelper.getInstance().getUid3();
        if (!names(data.optJSONArray("uids"), ownUid) || videoPlayerPresenter.isStreamStatusInPush()) {
            return;
        }
        videoPlayerPresenter.startPublish(data.optInt("video") == 1);
    }

    static boolean names(JSONArray uids, long uid) {
        if (uids == null) {
            return false;
        }
        for (int i = 0; i < uids.length(); i++) {
            if (uids.optLong(i) == uid) {
                return true;
            }
        }
        return false;
    }
}
