package com.dradenor.course_ai.service.finish;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

import controller.ComponentProvider;

/**
 * AI 课下课页：视频播完时盖在教室上，「退出」离开教室，「重看」收起下课页并从头播放。
 */
public class FinishClassServiceImpl extends AbsComponentService implements IFinishClassService {
    private final FinishClassInput input;
    private final OnFinishListener listener;
    private FrameLayout finishView;

    public FinishClassServiceImpl(ComponentProvider provider, FinishClassInput input, OnFinishListener listener) {
        super(provider);
        this.input = input;
        this.listener = listener;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (!(input.context instanceof Activity) || ((Activity) input.context).isFinishing()) {
            if (listener != null) {
                listener.onShowError();
            }
            return;
        }
        Activity activity = (Activity) input.context;
        finishView = new FrameLayout(activity);
        finishView.setBackgroundColor(Color.parseColor("#E6000000"));
        finishView.setClickable(true);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView title = new TextView(activity);
        title.setText("本节课已学完");
        title.setTextColor(Color.WHITE);
        content.addView(title);
        content.addView(button(activity, "重看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.reviewLesson();
                }
            }
        }));
        content.addView(button(activity, "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.exitClick();
                }
            }
        }));
        finishView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(finishView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShowSuccess();
        }
    }

    private static TextView button(Activity activity, String text, View.OnClickListener click) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#FF7A2E"));
        button.setPadding(48, 16, 48, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(click);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 24;
        button.setLayoutParams(lp);
        return button;
    }

    public void hide() {
        if (finishView != null && finishView.getParent() instanceof ViewGroup) {
            ((ViewGroup) finishView.getParent()).removeView(finishView);
        }
        finishView = null;
    }

    @Override
    public boolean isShowing() {
        return finishView != null && finishView.getParent() != null;
    }

    @Override
    public void release() {
        super.release();
        hide();
    }
}
