package com.dradenor.yike.mvp.ssr.lianmai.model;

import org.json.JSONObject;

import app.config2.LiveCommonHelper;

/**
 * 自习室视频连麦（私聊）信令的内容：私聊的学生、其流、所在直播间。
 */
public class SsrLianMainModel {
    public long privateChatUid;
    public String privateChatName = "";
    public String streamKey = "";
    public long liveRoomId;

    public static SsrLianMainModel parse(JSONObject json) {
        SsrLianMainModel model = new SsrLianMainModel();
        if (json != null) {
            model.privateChatUid = json.optLong("privateChatUid", json.optLong("studentUid"));
            model.privateChatName = json.optString("privateChatName", json.optString("studentName", ""));
            model.streamKey = json.optString("streamKey", json.optString("pullAddress", ""));
            model.liveRoomId = json.optLong("liveRoomId");
        }
        return model;
    }

    public boolean isForMe() {
        return privateChatUid != 0 && privateChatUid == LiveCommonHelper.getInstance().getUid3();
    }
}
