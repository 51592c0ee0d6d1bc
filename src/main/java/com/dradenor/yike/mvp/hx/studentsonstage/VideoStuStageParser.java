package com.dradenor.yike.mvp.hx.studentsonstage;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学生上台信令：上台与下台（uid，status 1 上台），表扬（type，uidList 里每项 uid 与 score），课件指令（cmd）。
 */
public class VideoStuStageParser extends SignalConsumer {
    public static final int SIG_STAGE = 36040;
    public static final int SIG_ENCOURAGE = 36041;
    public static final int SIG_PPT_CMD = 36042;
    private static final int[] CODES = {SIG_STAGE, SIG_ENCOURAGE, SIG_PPT_CMD};

    private final VideoStuStagePlugin plugin;

    public VideoStuStageParser(VideoStuStagePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getRegisterCode() {
        return CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        switch (signNo) {
            case SIG_STAGE:
                if (data.optInt("status") == 1) {
                    plugin.stageOn(data.optLong("uid"));
                } else {
                    plugin.stageOff();
                }
                break;
            case SIG_ENCOURAGE:
                JSONArray list = data.optJSONArray("uidList");
                int type = data.optInt("type", 1);
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    HxStuCommonEncourage.UidListBean bean = new HxStuCommonEncourage.UidListBean();
                    bean.score = item.optString("score", "");
                    plugin.encourage(item.optLong("uid"), type, bean);
                }
                break;
            case SIG_PPT_CMD:
                plugin.sendToPPt(data.optString("cmd", ""));
                break;
            default:
                break;
        }
    }
}
