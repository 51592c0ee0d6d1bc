/*
 * Callback contract through which a player reports its state to its owner. It covers preparation,
 * buffering, position and cache progress, seeks, completion and errors. It also covers
 * input-stream definition switching, the first frame, signals, the sizes of received packets and
 * stream failure.
 */
package app.player2;

import app.api.PlayAction;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

public interface PlayerListener {
    /**
     * 播放结束回调
     */
    void onCompleted();

    /**
     * 缓冲开始回调
     */
    void onBufferStart();

    /**
     * 缓冲结束回调
     */
    void onBufferEnd();

    /**
     * 时间更新
     * @param playTime 当前播放位置
     * @param isDowngrade 是否降级
     */
    void onTimeUpdate(long playTime, boolean isDowngrade);

    /**
     * 准备完成
     */
    void onPrepared();

    /**
     * 缓冲进度更新回调
     *
     * @param cachePosition 缓冲位置
     */
    void onCacheTimeUpdate(long cachePosition);

    /**
     * 播放异常回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onError(int errorCode, String errorMsg);

    /***
     * seek完成时调用
     */
    void onSeekCompleted();

    /**
     * This method and the two after it cover the stages of an input-stream definition switch: a
     * switch is needed, a switch failed for the given definition, or a switch ended.
     */
    void onInputStreamNeedSwitchDefinition();

    void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition zmsEngineStreamDefinition);

    void onInputStreamEndSwitchDefinition();

    /**
     * 收到视频流首帧
     */
    void onFirstVideoOrAudio();

    void onSignal(long signalID, long timeStamp, int signalType);

    void onInputStreamPackReceivePerBytes(int size, boolean receive);

    void onAccMobileRxTip(long acctime);

    void onAiInteractFind(long surfaceRenderStartTime);

    void onPreOperate(PlayAction playAction);

    /**
     * 视频流播放失败
     */
    void onVideoInputStreamFailed();
}
