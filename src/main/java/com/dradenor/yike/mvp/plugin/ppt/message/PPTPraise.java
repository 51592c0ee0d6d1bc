package com.dradenor.yike.mvp.plugin.ppt.message;

import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONObject;

/**
 * The teacher's praise of the class over the courseware (signal PRAISE, data {"content": text}).
 * 31020 is the in-class praise signal.
 */
public class PPTPraise extends SignalConsumer {
    public static final int PRAISE = 31020;
    private static final int[] CODES = {PRAISE};

    private final PPTPlugin plugin;

    public PPTPraise(PPTPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getRegisterCode() {
        return CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (signNo != PRAISE) {
            return;
        }
        String content = null;
        try {
            content = new JSONObject(getMessageModel().data).optString("content");
        } catch (Exception ignored) {
            // A body that is no JSON shows the default praise.
        }
        plugin.showPraise(content == null || content.isEmpty() ? "老师为大家点赞" : content);
    }
}
