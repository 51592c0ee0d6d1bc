package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A one-off guide bubble shown above an anchor view for a while (or until tapped). The bubble's
 * left edge is xOffsetDp from the anchor's left edge.
 */
public class GuidePopup {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = this::dismiss;
    private PopupWindow popupWindow;
    private int showToken;

    /** Shows the bubble just above the anchor. */
    public void show(Activity activity, View guideView, long durationMs, View anchor, int xOffsetDp) {
        showWithOffset(activity, guideView, durationMs, anchor, xOffsetDp, 0);
    }

    /** Shows the bubble yOffsetPx higher than just above the anchor. */
    public void showWithOffset(final Activity activity, final View guideView, final long durationMs, final View anchor,
                               final int xOffsetDp, final int yOffsetPx) {
        if (activity == null || activity.isFinishing() || guideView == null || anchor == null) {
            return;
        }
        dismiss();
        final int token = showToken;
        anchor.post(() -> {
            if (token != showToken || activity.isFinishing() || anchor.getWindowToken() == null) {
                return;
            }
            guideView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            PopupWindow popup = new PopupWindow(guideView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
            guideView.setOnClickListener(v -> dismiss());
            int x = DensityUtil.dp2px(activity, xOffsetDp);
            int y = -(anchor.getHeight() + guideView.getMeasuredHeight() + yOffsetPx);
            try {
                popup.showAsDropDown(anchor, x, y);
            } catch (RuntimeException e) {
                return;
            }
            popupWindow = popup;
            if (durationMs > 0) {
                handler.postDelayed(dismissRunnable, durationMs);
            }
        });
    }

    public void dismiss() {
        showToken++;
        handler.removeCallbacks(dismissRunnable);
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (RuntimeException ignored) {
                // the window went with its activity
            }
            popupWindow = null;
        }
    }
}
