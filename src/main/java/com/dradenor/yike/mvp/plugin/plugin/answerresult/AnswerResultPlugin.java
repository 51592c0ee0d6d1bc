package com.dradenor.yike.mvp.plugin.plugin.answerresult;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The answer result popup: the credit label (for example "+5学分") and a tip over the page, gone
 * after SHOW_MILLIS or on a tap.
 */
public class AnswerResultPlugin {
    static final long SHOW_MILLIS = 3000;

    private final InteractResultInfo info;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout popup;

    public AnswerResultPlugin(InteractResultInfo info) {
        this.info = info;
    }

    public void start(Activity activity) {
        if (activity == null || activity.isFinishing() || popup != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        popup = new LinearLayout(activity);
        popup.setOrientation(LinearLayout.VERTICAL);
        popup.setGravity(Gravity.CENTER);
        popup.setBackgroundColor(Color.parseColor("#CC1F1F1F"));
        addText(activity, info.creditClerk, 0xFFFFD33D);
        addText(activity, info.energyClerk, 0xFF7FE0FF);
        addText(activity, info.tipsContent, Color.WHITE);
        popup.setOnClickListener(v -> close());
        content.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        handler.postDelayed(this::close, SHOW_MILLIS);
    }

    private void addText(Activity activity, String text, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        popup.addView(view);
    }

    public void close() {
        handler.removeCallbacksAndMessages(null);
        if (popup != null && popup.getParent() instanceof ViewGroup) {
            ((ViewGroup) popup.getParent()).removeView(popup);
        }
        popup = null;
    }
}
