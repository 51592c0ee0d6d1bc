package com.dradenor.yike.mvp.message;

import android.text.TextUtils;

import org.json.JSONObject;

import lcs.model.LcsModel;

/**
 * 共享互动：一条互动信令被多个章节共用时，信令体的 shareInteractIds 按章节 id 给出本章节的互动 id，
 * 分发前把 interactid 换成本章节的。
 */
public class MessageReplaceUtil {
    public static final String KEY_SHARE_IDS = "shareInteractIds";
    public static final String KEY_INTERACT_ID = "interactid";

    private MessageReplaceUtil() {
    }

    /** This lesson's interact id in a shared signal's body, or 0 when it has none. */
    public static long getShareInteractId(String data, long lessonId) {
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        try {
            JSONObject ids = new JSONObject(data).optJSONObject(KEY_SHARE_IDS);
            return ids == null ? 0 : ids.optLong(String.valueOf(lessonId), 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The model with its interact id replaced by this lesson's; unchanged when not shared. */
    public static LcsModel replaceInteractId(LcsModel model, long lessonId, long courseId, long liveRoomId) {
        if (model == null) {
            return null;
        }
        long interactId = getShareInteractId(model.data, lessonId);
        if (interactId != 0) {
            try {
                JSONObject json = new JSONObject(model.data);
                json.put(KEY_INTERACT_ID, interactId);
                model.data = json.toString();
            } catch (Exception ignored) {
                // the body parsed above, so it parses here too
            }
        }
        return model;
    }
}
