package com.dradenor.yike.mvp.ssr.lianmai.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.dradenor.yike.mvp.ssr.lianmai.model.SsrLianMainModel;

/**
 * 自习室视频连麦（私聊）的界面：请求和进行中时在容器顶部显示提示，结束、取消或清除时移除。
 */
public class SsrLianMainPlugin {
    private final Activity activity;
    private ViewGroup container;
    private final long courseId;
    private final long lessonId;
    private final ISsrLianMaiRequester requester;
    private TextView tipView;

    public SsrLianMainPlugin(Activity activity, ViewGroup container, long courseId, long lessonId, ISsrLianMaiRequester requester) {
        this.activity = activity;
        this.container = container;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.requester = requester;
    }

    private void showTip(String text) {
        if (container == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (tipView == null) {
            tipView = new TextView(activity);
            tipView.setTextColor(Color.WHITE);
            tipView.setBackgroundColor(Color.parseColor("#99000000"));
            tipView.setPadding(32, 12, 32, 12);
            container.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        tipView.setText(text);
    }

    public String getTipText() {
        return tipView == null ? null : tipView.getText().toString();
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

    public void clearPlugin() {
        if (tipView != null && container != null) {
            container.removeView(tipView);
        }
        tipView = null;
    }

    public void onDestroy(LifecycleOwner owner) {
        clearPlugin();
        container = null;
    }
}
