package com.dradenor.yike.mvp.video.lcs;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.dradenor.yike.mvp.data.UserStatusManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同学的流状态信令：在线、推流、音频与视频状态，单条（uid…）或多条（list）都更新到用户状态管理。
 */
public class StreamParser extends SignalConsumer {
    public static final int SIG_USER_STREAM_STATUS = 36060;
    private static final int[] CODES = {SIG_USER_STREAM_STATUS};

    private final UserStatusManager userStatusManager;

    public StreamParser(UserStatusManager userStatusManager) {
        this.userStatusManager = userStatusManager;
    }

    @Override
    public int[] getRegisterCode() {
        return CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (signNo != SIG_USER_STREAM_STATUS || data == null || userStatusManager == null) {
            return;
        }
        JSONArray list = data.optJSONArray("list");
        if (list == null) {
            apply(data);
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                apply(item);
            }
        }
    }

    private void apply(JSONObject item) {
        long uid = item.optLong("uid");
        if (uid == 0) {
            return;
        }
        userStatusManager.updateUserInfo(uid, item.optInt("onlineStatus"), item.optInt("streamStatus"),
                item.optInt("audioStatus"), item.optInt("videoStatus"));
    }
}
