package com.syronix.design.dialog.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dialogclose.CloseCallback;

/**
 * The body of a bottom sheet: a title row with an optional close button, then the caller's
 * content. Full width drops the rounded card and the margins around the content.
 */
public class BottomSheetView extends LinearLayout {
    private final RelativeLayout titleLayout;
    private final TextView titleView;
    private final TextView closeButton;
    private final FrameLayout contentLayout;
    private CloseCallback closeCallback;

    public BottomSheetView(Context context, boolean fullWidth) {
        super(context);
        setOrientation(VERTICAL);
        if (!fullWidth) {
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            float radius = dp(16);
            card.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            setBackground(card);
        } else {
            setBackgroundColor(Color.WHITE);
        }

        titleLayout = new RelativeLayout(context);
        titleLayout.setVisibility(GONE);
        addView(titleLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#FF141414"));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleView, titleParams);

        closeButton = new TextView(context);
        closeButton.setText("×");
        closeButton.setContentDescription("关闭");
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        closeButton.setTextColor(Color.parseColor("#FF666666"));
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setVisibility(GONE);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dp(44), dp(44));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(closeButton, closeParams);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeCallback != null) {
                    closeCallback.onCloseClick();
                }
            }
        });

        contentLayout = new FrameLayout(context);
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBottomSheetCallBack(CloseCallback callback) {
        this.closeCallback = callback;
    }

    /** A title shows the title row; no title hides it unless the close button needs it. */
    public void setTitleText(String title) {
        titleView.setText(title);
        updateTitleRow();
    }

    public void setCloseBtn(boolean show) {
        closeButton.setVisibility(show ? VISIBLE : GONE);
        updateTitleRow();
    }

    public void setContentView(View view) {
        contentLayout.removeAllViews();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBottomSheetViewBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setContentViewMargins(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        contentLayout.setLayoutParams(params);
    }

    public void setSheetLayoutPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    private void updateTitleRow() {
        boolean hasTitle = !TextUtils.isEmpty(titleView.getText());
        titleLayout.setVisibility(hasTitle || closeButton.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
