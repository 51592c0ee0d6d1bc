/*
 * Receives the red-packet signals 31031 (open) and 31032 (close) and drives a RedBagPlugin from
 * them. For an open, it reads the theme from the payload, copies the signal number and message id
 * onto the plugin, shows the bag and sends a report log. For a close, it copies the same ids,
 * closes the view with reason 1, then resets both ids to 0. The ids are set before each plugin
 * call because the plugin attaches them to the relay logs it forwards.
 */
package com.syronix.airclass.live.plugin.redbag;

import logging.Logger2;
import app.live.labelpanel.LiveLabelPanel;
import live.lesson.relay.SelviFenRelay;
import logreport.LogReportUtils;

import com.baidu.homework.common.utils.DateUtils;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONObject;

/**
 * 红包消息接收
 */
public class RedBagMessageHandler extends SignalConsumer {
    /**
     * The consumer subscribes to exactly these two signal numbers, returned by getRegisterCode.
     */
    private static int[] registerCodes = new int[]{31031, 31032};

    private RedBagPlugin plugin;


    public RedBagMessageHandler(RedBagPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Sends a log with the lesson id (-1 when params is null), the local time, the approximate
     * server time and the signal's message id.
     */
    public static void reportRedBagEvent(LiveLabelPanel params, long msgId) {
        LogReportUtils.sendLogCat("zhibo", "liveredpacket", "lessonid",
                "" + (params == null ? -1L : params.mLessonId),
                "ctime", "" + System.currentTimeMillis(), "stime", "" + DateUtils.getApproximateServerTimeMillis(), "msgid", "" + msgId);
    }

    @Override
    public void consumeMessage(int signo, JSONObject object) {
        String mode = getMessageModel().data;
        long msgId = getMessageModel().msgId;

        if (signo == 31031) {
            Logger2.log("收到打开红包......");
            // A null payload cannot supply a theme, so the error and the raw message data are
            // forwarded and no bag is shown.
            if (object == null) {
                SelviFenRelay.forwardLessonNotice(plugin != null ? plugin.params : null, signo, msgId, "解析红包数据出现异常 mode=[" + mode + "]");
                return;
            }
            String theme = object.optString("theme");
            plugin.signo = signo;
            plugin.msgId = msgId;
            plugin.showRedBag(theme);
            reportRedBagEvent(plugin != null ? plugin.params : null, msgId);
        } else if (signo == 31032) {
            Logger2.log("收到关闭红包......");
            plugin.signo = signo;
            plugin.msgId = msgId;
            plugin.closeRedBagView(1);
            // The ids are cleared once the close finishes, so the plugin no longer carries the
            // closed signal's values.
            plugin.signo = 0;
            plugin.msgId = 0;
        }
    }


    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }

    @Override
    public boolean shouldDelay(int signo) {
        // Returns true for every signal number, whichever of the two codes arrives.
        return true;
    }
}
