package com.dradenor.yike.mvp.hx.lianmaimulti;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.dradenor.yike.mvp.hx.lianmaimulti.bean.VideoMultiMicBean;

import org.json.JSONObject;

/**
 * 多人连麦信令：上麦、下麦、连麦互动开始与结束、摄像头开关、麦克风开关。信令体为一位学生的连麦信息。
 */
public class VideoMultiLinkMicParser extends SignalConsumer {
    public static final int SIG_START_LINK = 36030;
    public static final int SIG_END_LINK = 36031;
    public static final int SIG_START_INTERACT = 36032;
    public static final int SIG_END_INTERACT = 36033;
    public static final int SIG_CAMERA = 36034;
    public static final int SIG_MIC = 36035;
    private static final int[] CODES = {SIG_START_LINK, SIG_END_LINK, SIG_START_INTERACT, SIG_END_INTERACT, SIG_CAMERA, SIG_MIC};

    private IVideoMultiService service;

    public VideoMultiLinkMicParser(IVideoMultiService service) {
        this.service = service;
    }

    @Override
    public int[] getRegisterCode() {
        return CODES;
    }

    static VideoMultiMicBean parse(JSONObject json) {
        VideoMultiMicBean bean = new VideoMultiMicBean();
        bean.setStudentUid(json.optLong("studentUid"));
        bean.setStreamId(json.optString("streamId", ""));
        bean.setRtpId(json.optString("rtpId", ""));
        bean.setInteractId(json.optLong("interactId"));
        bean.setCamStatus(json.optInt("camStatus"));
        bean.setMicStatus(json.optInt("micStatus"));
        return bean;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        IVideoMultiService target = service;
        if (target == null) {
            return;
        }
        VideoMultiMicBean bean = parse(data);
        switch (signNo) {
            case SIG_START_LINK:
                target.startLinkMic(bean);
                break;
            case SIG_END_LINK:
                target.endLinkMic(bean);
                break;
            case SIG_START_INTERACT:
                target.startInteract(bean);
                break;
            case SIG_END_INTERACT:
                target.endInteract(bean);
                break;
            case SIG_CAMERA:
                target.changeCamera(bean);
                break;
            case SIG_MIC:
                target.changeMic(bean);
                break;
            default:
                break;
        }
    }

    public void destroy() {
        service = null;
    }
}
