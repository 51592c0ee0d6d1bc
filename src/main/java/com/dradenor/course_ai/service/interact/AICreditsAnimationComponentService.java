package com.dradenor.course_ai.service.interact;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

import controller.ComponentProvider;

/**
 * 得分动画：页面中央显示「+N 学分」，上移并淡出后移除。
 */
public class AICreditsAnimationComponentService extends AbsComponentService {
    private static final long DURATION_MS = 1500;

    public AICreditsAnimationComponentService(ComponentProvider provider) {
        super(provider);
    }

    public void play(int credits) {
        if (!(controllerProvider.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) controllerProvider.getContext();
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final TextView view = new TextView(activity);
        view.setText("+" + credits + " 学分");
        view.setTextColor(Color.parseColor("#FFD54F"));
        view.setTextSize(28);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.animate().translationY(-120f).alpha(0f).setDuration(DURATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                content.removeView(view);
            }
        }).start();
    }
}
