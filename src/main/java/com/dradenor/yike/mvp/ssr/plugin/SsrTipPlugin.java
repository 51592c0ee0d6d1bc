package com.dradenor.yike.mvp.ssr.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

/**
 * 自习室老师会话（答疑、连麦）的界面：请求和进行中时在容器顶部显示提示，结束、取消或清除时移除。
 */
public class SsrTipPlugin {
    private final Activity activity;
    private ViewGroup container;
    private TextView tipView;

    protected SsrTipPlugin(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    protected void showTip(String text) {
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
