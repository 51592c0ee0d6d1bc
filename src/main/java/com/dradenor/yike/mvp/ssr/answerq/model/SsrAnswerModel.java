package com.dradenor.yike.mvp.ssr.answerq.model;

import org.json.JSONObject;

import app.config2.LiveCommonHelper;

/**
 * 自习室答疑信令的内容：被答疑的学生、其流、所在直播间。
 */
public class SsrAnswerModel {
    public long answerUid;
    public String answerName = "";
    public String streamKey = "";
    public long liveRoomId;

    public static SsrAnswerModel parse(JSONObject json) {
        SsrAnswerModel model = new SsrAnswerModel();
        if (json != null) {
            model.answerUid = json.optLong("answerUid", json.optLong("studentUid"));
            model.answerName = json.optString("answerName", json.optString("studentName", ""));
            model.streamKey = json.optString("streamKey", json.optString("pullAddress", ""));
            model.liveRoomId = json.optLong("liveRoomId");
        }
        return model;
    }

    /** The answer is for the student using this app. */
    public boolean isForMe() {
        return answerUid != 0 && answerUid == LiveCommonHelper.getInstance().getUid3();
    }
}
