package com.dradenor.yike.mvp.ssr.answerq.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.dradenor.yike.mvp.ssr.answerq.model.SsrAnswerModel;

/**
 * Entry points for the study-room answer flow. Every call except clearPlugin receives the answer
 * model carried by that signal.
 */
public interface ISsrAnswerComponentService extends ComponentServiceMarker {

    /**
     *  开启答疑
     * @param model 答疑进行中的消息体
     */
    void startAnswerQuestion(SsrAnswerModel model);

    /**
     *  请求答疑
     * @param model 答疑消息体
     */
    void requestAnswerQuestion(SsrAnswerModel model);

    /**
     * 正常结束答疑
     * @param model 结束消息体
     */
    void endAnswerQuestion(SsrAnswerModel model);

    /**
     *  取消答疑
     * @param model 取消消息体
     */
    void cancelAnswerQuestion(SsrAnswerModel model);

    /**
     * 清除当前答疑组件
     */
    void clearPlugin();
}
