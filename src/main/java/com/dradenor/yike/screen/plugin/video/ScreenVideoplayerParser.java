/*
 * Receives four long-connection signal codes and turns each JSON message into a call on the screen
 * video player plugin. Code 31015 either switches to a single new stream URL or passes multi-CDN
 * info on. For a URL switch it stops the mic, logs a CDN switch, and restarts the live stream 400
 * ms later through the plugin's handler. Code 31017 stops any running stream and sets status 5.
 * Code 31009 forwards the lesson status, and 15021 sends a buffer time to both the delay manager
 * and the player.
 */
package com.dradenor.yike.screen.plugin.video;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.dradenor.yike.screen.lcs.delay.MessageDelayManager;

import app.evlerio.CdnLogHelper;

import app.config2.LiveCommonHelper;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenVideoplayerParser extends SignalConsumer {
    /**
     * Returned by getRegisterCode; consumeMessage branches on exactly these four codes and ignores
     * any other.
     */
    private static int[] codeArray = {31015, 31017, 31009, 15021}; //信令接收list
    private ScreenVideoPlayerPlugin videoPlayerPlugin;
    private long mLessonId;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ScreenVideoplayerParser(ScreenVideoPlayerPlugin videoPlayerPlugin, long lessonId) {
        this.videoPlayerPlugin = videoPlayerPlugin;
        mLessonId = lessonId;
    }

    @Override
    public boolean shouldDelay(int receiveMsgType) {
        // Returns false for every message type.
        return false;
    }

    @Override
    public int[] getRegisterCode() {
        return codeArray;
    }

    @Override
    public void consumeMessage(int receiveMsgType, JSONObject message) {

        if (PatchProxy.proxy(new Object[]{new Integer(receiveMsgType), message}, this, changeQuickRedirect, false, 59722, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null message is dropped only after the patch check has run.
        if (null == message) {
            return;
        }

        if (receiveMsgType == 31015) { //SIGN_NO_NOTIFY_CHANGE_RTMP
            StatisticsBase.onNlogStatEvent("LIVE_LCS_RECEIVE", "signNo", "31015", "sign", "SIGN_NO_NOTIFY_CHANGE_RTMP", "lesson", String.valueOf(mLessonId));

            // optInt gives 0 when "type" is missing, so neither the type 1 nor the type 2 branch
            // runs.
            int type = message.optInt("type");

            // type 1: 单个流地址; type 2: 多CDN信息
            if (type == 1) {
                String streamUrl = message.optString("content");

                // The mic is stopped only while the plugin's activity exists and is not finishing.
                if (videoPlayerPlugin != null && videoPlayerPlugin.getActivity() != null
                        && !videoPlayerPlugin.getActivity().isFinishing()) {
                    videoPlayerPlugin.stopMic("changecdn");
                }

                // Produces the extra JSON {"switchCDNActionType":5}, which is passed to the CDN
                // log as a string.
                JSONObject switchParams = new JSONObject();
                try {
                    switchParams.put("switchCDNActionType", 5);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CdnLogHelper.reportStudentCdnLog(videoPlayerPlugin.getActivity(), 10001, 0, mLessonId,
                        LiveCommonHelper.getInstance().getUid3(), streamUrl, switchParams.toString());

                // Starts the new stream 400 ms after the mic stop, on the plugin's handler;
                // streamUrl is captured by the runnable.
                videoPlayerPlugin.mHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59723, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        videoPlayerPlugin.startLive(streamUrl);
                    }
                }, 400);
            } else {
                if (type == 2) {
                    String playInfo = message.optString("content");
                    videoPlayerPlugin.updateMultiCdns(playInfo);
                }

            }
        } else if (receiveMsgType == 31017) { //SIGN_NO_CLASS_CANCLE 重新上课
            StatisticsBase.onNlogStatEvent("LIVE_LCS_RECEIVE", "signNo", "31017", "sign", "SIGN_NO_CLASS_CANCLE",
                    "lesson", String.valueOf(mLessonId));
            // Missing fields become 0 for timeStamp and "" for restartTime.
            long timeStamp = message.optLong("timeStamp");
            String restartTime = message.optString("restartTime");

            // A restart signal always reports status 5, whatever the message contains.
            int status = 5;

            // Any running stream is stopped before the status update.
            if (videoPlayerPlugin.isOnLive()) {
                videoPlayerPlugin.stopLive();
                Logger2.info("live 收到重开信令...还有流 -- 断流...");
            }

            Logger2.info("live 收到重开信令....." + message);
            videoPlayerPlugin.updateStatus(timeStamp, status, restartTime);
        } else if (receiveMsgType == 31009) { //SIGN_NO_NOTIFY_LESSON_STATUS
            StatisticsBase.onNlogStatEvent("LIVE_LCS_RECEIVE", "signNo", "31009",
                    "sign", "SIGN_NO_NOTIFY_LESSON_STATUS", "lesson", String.valueOf(mLessonId));
            // -1 is used when curLessonStatus is absent and is passed on unchanged, with an empty
            // restart time.
            int status = message.optInt("curLessonStatus", -1);
            long timeStamp = message.optLong("timeStamp");

            Logger2.info("live 收到长连接信令 -- 课程状态 ... " + status);
            videoPlayerPlugin.updateStatus(timeStamp, status, "");
        } else if (receiveMsgType == 15021) { // 视频缓冲时长
            // Defaults to 0 when missing; the same value goes to both the delay manager and the
            // player, each tagged "lcs".
            int videoCacheTime = message.optInt("videoBufferTime");
            MessageDelayManager.getInstance().updateDelayTimeSecond(videoCacheTime, "lcs");
            videoPlayerPlugin.updateStreamPlayerMaxBuf(videoCacheTime, "lcs");
        }

    }

}
