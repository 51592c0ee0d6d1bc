package com.dradenor.yike.mvp.util;

import com.dradenor.yike.mvp.video.message.MediaMessage;

/**
 * Signals too frequent to log one by one: danmaku and chat messages.
 */
public final class LogcatFilter {

    public static final int SIGN_DANMAKU = 31045;
    public static final int SIGN_CHAT = 33001;

    private LogcatFilter() {
    }

    public static boolean isFilterSign(int sigNo) {
        return sigNo == SIGN_DANMAKU || sigNo == SIGN_CHAT;
    }

    public static boolean isFilterSign(MediaMessage msg) {
        return msg != null && isFilterSign(msg.sig_no);
    }
}
