package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.livecommon.util.AppRuntime;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * The teacher's "switch classroom" signal: the room to go to, how to go there (enterClassFlowType
 * 1: rerun the entry steps), the lesson status there and the signals to replay once inside.
 */
public class SwitchBean implements Serializable {
    public long toLiveRoomId;
    public int enterClassFlowType;
    public int status;
    public List<String> signalData;
    /** True: the target room sends no policy. */
    public boolean isNm;
    public ExtraData extraData = new ExtraData();

    public static class ExtraData implements Serializable {
        public int xsStatus;
    }

    /** Reads the signal's JSON content; an empty bean for null or unreadable content. */
    public static SwitchBean convertSignal(JSONObject content) {
        if (content == null) {
            return new SwitchBean();
        }
        try {
            SwitchBean bean = AppRuntime.getGson().fromJson(content.toString(), SwitchBean.class);
            if (bean == null) {
                return new SwitchBean();
            }
            if (bean.extraData == null) {
                bean.extraData = new ExtraData();
            }
            return bean;
        } catch (RuntimeException e) {
            return new SwitchBean();
        }
    }
}
