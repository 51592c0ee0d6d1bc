/*
 * Component service contract for the stream side of collective speaking: starting and stopping
 * recording, mic control, re-pushing the stream, answer submission and the fast question mode
 * flag. IStreamCallback lets the strategy drive the loading and border UI.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

import lcs.model.LcsModel;

public interface IStreamStrategy extends ComponentServiceMarker {
    //开始发言
    void startRecord();

    //停止发言
    void stopRecord(LcsModel lcsModel);

    //开麦
    void openMic();

    //闭麦
    void closeMic();

    void rePushStream();

    boolean isCollectiveSpeaking();

    void onDestroy();

    //更新麦克风状态
    void updateMicStatus(int status);

    //提交回答
    void submit();

    //切换快速模式
    void updateFastMode(boolean isFastQuestionModel);

    //获取当前下题的模式
    boolean isFastModel();

    interface IStreamCallback {
        //显示上台loading
        void showLoadingUi(String message);

        //隐藏上台loading
        void hideLoadingUi(String message);

        //显示集体发言的边框ui
        void showCollectiveSpeakBorderUi(String message);

        //隐藏集体发言的边框ui
        void hideCollectiveSpeakBorderUi(String message);

        //回到前台
        void backToForeground();

        /**
         * Receives the fast mode flag when a student's state is restored.
         */
        void onRestoreStudentState(boolean isFastModel);
    }

}
