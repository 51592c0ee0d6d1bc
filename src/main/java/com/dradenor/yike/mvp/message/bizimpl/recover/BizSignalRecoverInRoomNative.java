package com.dradenor.yike.mvp.message.bizimpl.recover;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.AbsSignalExecutor;
import com.dradenor.yike.mvp.message.recover.RecoverMessageManager;
import com.dradenor.yike.mvp.video.StreamPlayerController;
import com.dradenor.yike.mvp.video.VideoListenerImpl;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import org.json.JSONObject;

import logging.Logger2;

/**
 * 教室内信令恢复（原生通道）：流里带来的信令（media info，序号即包 id）交给恢复管理，
 * 由它按包序补齐后再分发。
 */
public class BizSignalRecoverInRoomNative {
    private static final Logger2 L = new Logger2("SignalRecoverNative", true);
    private static final int LISTENER_KEY = -BizSignalRecoverInRoomNative.class.getName().hashCode();

    private LiveBaseActivity activity;
    private StreamPlayerController controller;
    private final long courseId;
    private final long lessonId;
    private final long liveRoomId;
    private AbsSignalExecutor executor;
    private boolean registered;

    public BizSignalRecoverInRoomNative(LiveBaseActivity activity, StreamPlayerController controller, long courseId, long lessonId, long liveRoomId) {
        this.activity = activity;
        this.controller = controller;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
    }

    public void enterFastChannelRoom(AbsSignalExecutor executor) {
        this.executor = executor;
        if (executor != null) {
            executor.attach(SignalMessageDispatcher.getInstance());
        }
    }

    /** Starts ordering the stream's signals and listens for them. */
    public void registerForRecover() {
        RecoverMessageManager manager = RecoverMessageManager.getInstance();
        manager.init(activity, String.valueOf(courseId), String.valueOf(lessonId));
        manager.startMessageSender();
        registered = true;
        if (controller != null) {
            controller.addListeners(LISTENER_KEY, new VideoListenerImpl() {
                @Override
                public void onMediaInfo(String streamId, long delay, String mediaInfoStr) {
                    MediaMessage message = parse(delay, mediaInfoStr);
                    if (message != null && registered) {
                        RecoverMessageManager.getInstance().addMessage(message);
                    }
                }
            });
        }
        L.e("registerForRecover", "liveRoomId=" + liveRoomId);
    }

    /**
     * A stream signal: the sequence number is the package id and the content is the signal's JSON,
     * holding its number under sig_no (or sigNo) and its body under msg (or data); without a body
     * the whole content is the body.
     */
    public static MediaMessage parse(long packageId, String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            MediaMessage message = new MediaMessage();
            message.packageId = packageId;
            message.sig_no = json.has("sig_no") ? json.optInt("sig_no") : json.optInt("sigNo");
            message.time = json.optLong("time", System.currentTimeMillis());
            message.traceId = json.optString("traceId", "");
            Object body = json.has("msg") ? json.opt("msg") : json.opt("data");
            message.msg = body == null ? content : body.toString();
            return message;
        } catch (Exception e) {
            L.e("parse", "bad media info: " + content);
            return null;
        }
    }

    public void release() {
        registered = false;
        if (controller != null) {
            controller.removeListernr(LISTENER_KEY);
            controller = null;
        }
        RecoverMessageManager.getInstance().release();
        executor = null;
        activity = null;
    }
}
