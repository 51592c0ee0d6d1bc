package com.baidu.homework.livecommon.pangtingtips;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.DensityUtil;

/**
 * Shows the teacher's tips to auditing students: a dark rounded bar near the top of the room for
 * the bean's duration. A newer tip replaces the one showing.
 */
public class PtTipsPlugin {
    public static final int DEFAULT_DURATION_SECONDS = 5;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = this::hideTips;
    private TextView tipsView;

    public PtTipsPlugin(Activity activity) {
        this.activity = activity;
    }

    public void showTips(PtTipsBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.content) || activity == null || activity.isFinishing()) {
            return;
        }
        handler.post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            if (tipsView == null || tipsView.getParent() != content) {
                hideTips();
                tipsView = createTipsView();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                lp.topMargin = DensityUtil.dp2px(activity, 60f);
                content.addView(tipsView, lp);
            }
            tipsView.setText(bean.content);
            tipsView.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideRunnable);
            int seconds = bean.duration > 0 ? bean.duration : DEFAULT_DURATION_SECONDS;
            handler.postDelayed(hideRunnable, seconds * 1000L);
        });
    }

    private TextView createTipsView() {
        TextView tv = new TextView(activity);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int h = DensityUtil.dp2px(activity, 16f);
        int v = DensityUtil.dp2px(activity, 8f);
        tv.setPadding(h, v, h, v);
        tv.setMaxWidth(DensityUtil.dp2px(activity, 320f));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xB3000000);
        bg.setCornerRadius(DensityUtil.dp2px(activity, 18f));
        tv.setBackground(bg);
        return tv;
    }

    public void hideTips() {
        handler.removeCallbacks(hideRunnable);
        if (tipsView != null && tipsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipsView.getParent()).removeView(tipsView);
        }
        tipsView = null;
    }
}
