package com.syronix.airclass.live.plugin.h5questionpickup.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The tip beside the pick-up button. showTipsView shows it until it is tapped; the tap closes it
 * and tells the listener.
 */
public class PickUpTipsView extends TextView {

    /** Told when the tip is closed. */
    public interface TipsCloseListener {
        void close();
    }

    private TipsCloseListener closeListener;

    public PickUpTipsView(Context context) {
        this(context, null);
    }

    public PickUpTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = dp(8);
        setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(dp(6));
        setBackground(bg);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                TipsCloseListener listener = closeListener;
                closeListener = null;
                if (listener != null) {
                    listener.close();
                }
            }
        });
    }

    public void setTips(String tips) {
        setText(tips);
    }

    /** Places the tip just after the pick-up button. */
    public void setMargin(View anchor) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (anchor == null || !(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ((ViewGroup.MarginLayoutParams) params).leftMargin = anchor.getLeft() + anchor.getWidth();
        setLayoutParams(params);
    }

    /** Shows the tip over the overlay until it is tapped; the tap hands on to the listener. */
    public void showTipsView(TipsCloseListener listener, View baseView) {
        this.closeListener = listener;
        if (baseView != null) {
            baseView.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void release() {
        closeListener = null;
        setVisibility(GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
