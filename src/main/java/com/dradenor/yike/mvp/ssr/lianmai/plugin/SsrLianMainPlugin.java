package com.dradenor.yike.mvp.ssr.lianmai.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.ssr.lianmai.model.SsrLianMainModel;
import com.dradenor.yike.mvp.ssr.plugin.SsrTipPlugin;

/**
 * 自习室视频连麦（私聊）的界面（见 SsrTipPlugin）。
 */
public class SsrLianMainPlugin extends SsrTipPlugin {
    public SsrLianMainPlugin(Activity activity, ViewGroup container, long courseId, long lessonId, ISsrLianMaiRequester requester) {
        super(activity, container);
    }

    public void requestLianMain(SsrLianMainModel model) {
        showTip(model.isForMe() ? "老师即将和你连麦" : "老师即将和" + model.privateChatName + "连麦");
    }

    public void startLianMain(SsrLianMainModel model) {
        showTip(model.isForMe() ? "老师正在和你连麦" : "老师正在和" + model.privateChatName + "连麦");
    }

    public void endLianMain(SsrLianMainModel model) {
        clearPlugin();
    }

    public void cancelLianMain(SsrLianMainModel model) {
        clearPlugin();
    }
}
