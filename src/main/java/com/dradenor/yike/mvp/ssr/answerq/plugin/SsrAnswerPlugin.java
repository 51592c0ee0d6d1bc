package com.dradenor.yike.mvp.ssr.answerq.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.ssr.answerq.model.SsrAnswerModel;
import com.dradenor.yike.mvp.ssr.plugin.SsrTipPlugin;

/**
 * 自习室答疑的界面（见 SsrTipPlugin）。
 */
public class SsrAnswerPlugin extends SsrTipPlugin {
    public SsrAnswerPlugin(Activity activity, ViewGroup container, long courseId, long lessonId, ISsrAnswerRequester requester) {
        super(activity, container);
    }

    public void requestAnswerQuestion(SsrAnswerModel model) {
        showTip(model.isForMe() ? "老师即将为你答疑" : "老师即将为" + model.answerName + "答疑");
    }

    public void startAnswerQuestion(SsrAnswerModel model) {
        showTip(model.isForMe() ? "老师正在为你答疑" : "老师正在为" + model.answerName + "答疑");
    }

    public void endAnswerQuestion(SsrAnswerModel model) {
        clearPlugin();
    }

    public void cancelAnswerQuestion(SsrAnswerModel model) {
        clearPlugin();
    }
}
