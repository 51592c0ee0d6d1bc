package com.baidu.homework.livecommon.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.DensityUtil;

import java.lang.ref.WeakReference;

/**
 * The title bar a full-screen web page shows when it failed to load, so the user can leave a page
 * that has no title bar of its own: a back arrow (finishes the activity) and the error message.
 */
public class WebErrorTitleBar extends LinearLayout {
    public static final String DEFAULT_MESSAGE = "页面加载失败";
    /** How long showTempError keeps the bar. */
    public static final long TEMP_SHOW_MS = 5000L;

    private final TextView messageView;

    public WebErrorTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        TextView back = new TextView(context);
        back.setText("\u2039");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        back.setTextColor(Color.parseColor("#333333"));
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(back, new LayoutParams(DensityUtil.dp2px(context, 44f), ViewGroup.LayoutParams.MATCH_PARENT));
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setSingleLine(true);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        addView(messageView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setMessage(String message) {
        messageView.setText(TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message);
    }

    /**
     * Puts one error bar at the top of a page's root view. Each page keeps its own renderer
     * (getInstance gives a new one); it holds the root weakly.
     */
    public static class TitleBarRender {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private WeakReference<View> rootRef = new WeakReference<>(null);
        private WebErrorTitleBar bar;
        private boolean temporary;
        private final Runnable hideTemp = this::refresh;

        public static TitleBarRender getInstance() {
            return new TitleBarRender();
        }

        public TitleBarRender attach(View root) {
            View old = rootRef.get();
            if (old != root) {
                reset();
                rootRef = new WeakReference<>(root);
            }
            return this;
        }

        /** Shows the bar until reset(). */
        public void showError(String message) {
            show(message, false);
        }

        /** Shows the bar for TEMP_SHOW_MS or until refresh()/reset(). */
        public void showTempError(String message) {
            show(message, true);
            handler.removeCallbacks(hideTemp);
            handler.postDelayed(hideTemp, TEMP_SHOW_MS);
        }

        private void show(String message, boolean temp) {
            View root = rootRef.get();
            if (!(root instanceof ViewGroup)) {
                return;
            }
            ViewGroup group = (ViewGroup) root;
            if (bar == null || bar.getParent() != group) {
                removeBar();
                bar = new WebErrorTitleBar(group.getContext());
                int height = DensityUtil.dp2px(group.getContext(), 48f);
                ViewGroup.LayoutParams lp;
                if (group instanceof FrameLayout) {
                    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
                } else {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }
                group.addView(bar, lp);
            }
            bar.setMessage(message);
            bar.setVisibility(View.VISIBLE);
            bar.bringToFront();
            temporary = temp;
        }

        /** Hides a temporary bar (a reload or the page closing); a lasting one stays. */
        public void refresh() {
            handler.removeCallbacks(hideTemp);
            if (temporary) {
                removeBar();
            }
        }

        /** Hides the bar, whichever kind. */
        public void reset() {
            handler.removeCallbacks(hideTemp);
            removeBar();
        }

        private void removeBar() {
            if (bar != null && bar.getParent() instanceof ViewGroup) {
                ((ViewGroup) bar.getParent()).removeView(bar);
            }
            bar = null;
            temporary = false;
        }
    }
}
