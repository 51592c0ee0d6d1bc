package com.dradenor.yike.mvp.plugin.plugin.answerresult.live;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A full-screen loading cover over a page: show puts it on top of the activity's content, closePage
 * takes it away. The type picks the style; 0 is the plain dimmed one.
 */
public class PrClassCommonLoadingView {
    private final int type;
    private FrameLayout cover;

    public PrClassCommonLoadingView(int type) {
        this.type = type;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || cover != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        cover = new FrameLayout(activity);
        cover.setBackgroundColor(type == 0 ? Color.parseColor("#66000000") : Color.TRANSPARENT);
        cover.setClickable(true);
        ProgressBar progressBar = new ProgressBar(activity);
        cover.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void closePage() {
        if (cover != null && cover.getParent() instanceof ViewGroup) {
            ((ViewGroup) cover.getParent()).removeView(cover);
        }
        cover = null;
    }
}
