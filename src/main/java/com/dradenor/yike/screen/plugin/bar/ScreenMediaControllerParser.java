/*
 * Signal consumer for the landscape control bar's score result. It registers for codes 31027 and
 * 31041 and marks none of them for delay. For 31027 it reads the score payload, passes the total
 * score to the plugin's rank display and, for voice-evaluation messages, shows a tip.
 */
package com.dradenor.yike.screen.plugin.bar;

import android.text.TextUtils;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import tips.AssetPathResolver;

import selvifen.base.LessonType;

import org.json.JSONObject;

/**
 * 横屏控制面板分数结果
 */
public class ScreenMediaControllerParser extends SignalConsumer {

    /**
     * The same shared array is returned on every getRegisterCode call.
     */
    private static int[] codeArray = new int[]{
            31027,
            31041
    };

    private ScreenMediaControllerPlugin mediaControllerPlugin;
    private LessonType mType;

    public ScreenMediaControllerParser(ScreenMediaControllerPlugin plugin, LessonType type) {
        mediaControllerPlugin = plugin;
        mType = type;
    }

    @Override
    public int[] getRegisterCode() {
        return codeArray;
    }

    @Override
    public boolean shouldDelay(int code) {
        return false;
    }

    @Override
    public void consumeMessage(int code, JSONObject data) {
        switch (code) {
            case 31027:
                if (data == null) {
                    return;
                }

                // Missing fields fall back to 0 or an empty comment, so a payload without
                // totalScore still calls showRankInfo with 0.
                int score = data.optInt("score", 0);
                int totalScore = data.optInt("totalScore", 0);
                int rankNo = data.optInt("rankNo", 0);
                String comment = data.optString("comment", "");
                int vcType = data.optInt("vcType", 0);

                mediaControllerPlugin.showRankInfo(totalScore);

                // 语音评价
                if (vcType == 1) {
                    // A tip needs both a non-empty comment and a positive score; for example
                    // vcType 1 with a comment but score 0 shows nothing, while the rank display
                    // above is still updated.
                    if (!TextUtils.isEmpty(comment) && score > 0) {
                        AssetPathResolver.showTip(comment, score, 2131233378);
                    }
                }
                break;
        }

    }
}
