package com.dradenor.yike.mvp.hx.lianmai;

import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONObject;

/**
 * 视频连麦信令（36011）：信令体是连麦学生的信息，status 为 1 上麦，否则下麦。
 */
public class VideoMicParser extends SignalConsumer {
    public static final int SIG_VIDEO_MIC = 36011;
    private static final int[] CODES = {SIG_VIDEO_MIC};

    private final VideoMicPlugin plugin;

    public VideoMicParser(VideoMicPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getRegisterCode() {
        return CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (signNo != SIG_VIDEO_MIC || data == null) {
            return;
        }
        VideoMicUpLcs model;
        try {
            model = new Gson().fromJson(data.toString(), VideoMicUpLcs.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (model == null) {
            return;
        }
        if (data.optInt("status") == 1) {
            plugin.micUp(model);
        } else {
            plugin.micDown(model);
        }
    }
}
