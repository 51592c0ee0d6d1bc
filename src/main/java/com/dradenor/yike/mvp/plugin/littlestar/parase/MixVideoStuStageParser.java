package com.dradenor.yike.mvp.plugin.littlestar.parase;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.dradenor.yike.mvp.hx.studentsonstage.VideoStuStageParser;
import com.dradenor.yike.mvp.plugin.littlestar.plugin.MixVideoStuStagePlugin;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stage signals of the mix room, the same as the small-class room's: stage on and off (uid,
 * status 1 on), praise (type, uidList of uid and score), courseware command (cmd).
 */
public class MixVideoStuStageParser extends SignalConsumer {
    private static final int[] CODES = {VideoStuStageParser.SIG_STAGE, VideoStuStageParser.SIG_ENCOURAGE,
            VideoStuStageParser.SIG_PPT_CMD};

    private final MixVideoStuStagePlugin plugin;

    public MixVideoStuStageParser(MixVideoStuStagePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getRegisterCode() {
        return CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (data == null) {
            return;
        }
        if (signNo == VideoStuStageParser.SIG_STAGE) {
            if (data.optInt("status") == 1) {
                plugin.stageOn(data.optLong("uid"));
            } else {
                plugin.stageOff();
            }
        } else if (signNo == VideoStuStageParser.SIG_ENCOURAGE) {
            JSONArray list = data.optJSONArray("uidList");
            int type = data.optInt("type", 1);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    HxStuCommonEncourage.UidListBean bean = new HxStuCommonEncourage.UidListBean();
                    bean.score = item.optString("score", "");
                    plugin.encourage(item.optLong("uid"), type, bean);
                }
            }
        } else if (signNo == VideoStuStageParser.SIG_PPT_CMD) {
            plugin.sendToPPt(data.optString("cmd", ""), getMessageModel());
        }
    }
}
