package com.dradenor.yike.mvp.aiwrite;

import android.util.Base64;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.handler.SignalReceiver;
import com.dradenor.yike.mvp.people.TxPeopleConstant;

import org.json.JSONException;
import org.json.JSONObject;

import controller.ComponentProvider;
import lcs.model.LcsModel;
import logging.Logger2;

/**
 * AI 语音互动的公共流程：开始作答时打开麦克风并把录音帧送出，结束时关闭；
 * 长连接下发的音频（信令 SIG_AI_AUDIO，data 为 {"audio": base64, "isEnd": bool}）按音频类型交给子类播放。
 * audioType 1 直接播放，2 解码后由数字人播报。
 */
public abstract class AbsAiWInteractActionService extends AbsComponentService implements IAiWInteractActionService {
    public static final int SIG_AI_AUDIO = 36090;

    private final Logger2 logger = new Logger2("AiWInteract", true);
    private final long courseId;
    private final long lessonId;
    private int audioType;
    private boolean listening;
    private boolean connected;
    private final SignalReceiver audioReceiver = new SignalReceiver() {
        @Override
        public void onReceive(LcsModel lcsModel, int signNo) {
            onAudioSignal(lcsModel);
        }
    };

    public AbsAiWInteractActionService(ComponentProvider controllerProvider, long courseId, long lessonId) {
        super(controllerProvider);
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public Logger2 getL() {
        return logger;
    }

    public int getAudioType() {
        return audioType;
    }

    protected abstract void attachAudioRecorder();

    protected abstract void detachAudioRecorder();

    protected abstract void onLifecycleResume();

    protected abstract void onLifecyclePause();

    /** Audio the long connection brought, in order; isChatEnd on the last piece of an answer. */
    protected abstract void onLcsAudioData(byte[] data, boolean isChatEnd);

    /** A recorded frame for the server, while the student is answering; it is not sent on. */
    protected void sendRecordedFrame(byte[] data) {
    }

    /** The answer's audio has played to its end. */
    protected void notifyAudioPlayEnd() {
        logger.i("notifyAudioPlayEnd", "courseId=" + courseId + " lessonId=" + lessonId);
    }

    @Override
    public void aiWStartAudioListener(String startCocosParams) {
        if (listening) {
            return;
        }
        listening = true;
        TxPeopleConstant.Companion.setCurrentAiWriteState(true);
        attachAudioRecorder();
    }

    @Override
    public void removeAsrListener(String stopCocosParams) throws JSONException {
        if (!listening) {
            return;
        }
        listening = false;
        TxPeopleConstant.Companion.setCurrentAiWriteState(false);
        detachAudioRecorder();
    }

    @Override
    public void dealActionService(int audioType) {
        this.audioType = audioType;
        if (audioType == 1) {
            initZmsSoundSdk();
        } else if (audioType == 2) {
            initZmsDecode();
        }
    }

    @Override
    public void initLcsSocketConnection() {
        if (connected) {
            return;
        }
        connected = true;
        SignalMessageDispatcher.getInstance().registerConsumer(SIG_AI_AUDIO, false, audioReceiver);
    }

    void onAudioSignal(LcsModel model) {
        if (model == null || model.data == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(model.data);
            String audio = json.optString("audio", "");
            byte[] data = audio.isEmpty() ? new byte[0] : Base64.decode(audio, Base64.DEFAULT);
            onLcsAudioData(data, json.optBoolean("isEnd", false));
        } catch (JSONException | IllegalArgumentException e) {
            logger.e("onAudioSignal", "bad audio signal: " + e.getMessage());
        }
    }

    @Override
    public long getAiwCourseId() {
        return courseId;
    }

    @Override
    public long getAiwLessonId() {
        return lessonId;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        onLifecycleResume();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        onLifecyclePause();
    }

    @Override
    public void release() {
        super.release();
        if (listening) {
            listening = false;
            TxPeopleConstant.Companion.setCurrentAiWriteState(false);
            detachAudioRecorder();
        }
        if (connected) {
            connected = false;
            SignalMessageDispatcher.getInstance().unregisterConsumer(SIG_AI_AUDIO, audioReceiver);
        }
    }
}
