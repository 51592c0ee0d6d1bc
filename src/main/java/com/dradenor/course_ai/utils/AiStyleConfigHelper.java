package com.dradenor.course_ai.utils;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

import org.json.JSONObject;

/**
 * AI 课的互动视频（lcrHD）配置，取自课堂开关 lcrHDOpen：开关状态即打开方式，
 * 配置里的 seqPause 表示分段之间是否暂停。
 */
public class AiStyleConfigHelper {
    public static final String SWITCH_LCR_HD = "lcrHDOpen";

    private AiStyleConfigHelper() {
    }

    private static LiveAiRoomInfo.RoomSwitchConfig find(LiveAiRoomInfo info) {
        if (info == null || info.switchConfig == null) {
            return null;
        }
        for (LiveAiRoomInfo.RoomSwitchConfig item : info.switchConfig) {
            if (item != null && SWITCH_LCR_HD.equals(item.name)) {
                return item;
            }
        }
        return null;
    }

    /** 0 when the room has no such switch. */
    public static int getLcrHDOpenType(LiveAiRoomInfo info) {
        LiveAiRoomInfo.RoomSwitchConfig item = find(info);
        return item == null ? 0 : item.status;
    }

    public static int getLcrHDOpenSeqPause(LiveAiRoomInfo info) {
        LiveAiRoomInfo.RoomSwitchConfig item = find(info);
        if (item == null || TextUtils.isEmpty(item.configVal)) {
            return 0;
        }
        try {
            return new JSONObject(item.configVal).optInt("seqPause", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
