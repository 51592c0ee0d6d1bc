package com.syronix.airclass.live.plugin.h5questionpickup.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pickup.PickUpParams;

/**
 * The floating button of a question picked up from the lesson: a frame with the question's label
 * over a background image. A touch brings the overlay to the front; a tap, while touch is on,
 * opens the question.
 */
public class PickUpView extends FrameLayout {

    /** Told when the button is tapped, and when it is touched (to bring it to the front). */
    public interface ClickCallback {
        void onClick();

        void bringChildToFront();
    }

    private final ImageView floatingBg;
    private final LinearLayout floatFrame;
    private final TextView contentTv;
    private ClickCallback clickCallback;
    private boolean canTouch;

    public PickUpView(Context context) {
        this(context, null);
    }

    public PickUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatingBg = new ImageView(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FFFFE9D6"));
        bg.setCornerRadius(dp(24));
        floatingBg.setBackground(bg);
        floatingBg.setVisibility(GONE);
        addView(floatingBg, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        floatFrame = new LinearLayout(context);
        floatFrame.setOrientation(LinearLayout.HORIZONTAL);
        floatFrame.setGravity(Gravity.CENTER_VERTICAL);
        floatFrame.setPadding(dp(12), dp(8), dp(12), dp(8));
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.parseColor("#FFFF6A00"));
        frame.setCornerRadius(dp(20));
        floatFrame.setBackground(frame);
        floatFrame.setVisibility(GONE);
        addView(floatFrame, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentTv = new TextView(context);
        contentTv.setText("题目");
        contentTv.setTextColor(Color.WHITE);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        floatFrame.addView(contentTv);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canTouch && clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });
    }

    public void setOnclickListener(ClickCallback callback) {
        this.clickCallback = callback;
    }

    /** Whether taps open the question; off while the pick-up animation runs. */
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setContentTv(String content) {
        contentTv.setText(content);
    }

    /** Shows the button for the pick-up of the given lesson. */
    public void show(PickUpParams config) {
        setVisibility(VISIBLE);
        floatFrame.setVisibility(VISIBLE);
    }

    public LinearLayout getFloatFrame() {
        return floatFrame;
    }

    public ImageView getFloatingBg() {
        return floatingBg;
    }

    public void setFloatingBgVisble(int visibility) {
        floatingBg.setVisibility(visibility);
    }

    /** Hides the button and forgets its listener. */
    public void release() {
        clickCallback = null;
        canTouch = false;
        floatFrame.setVisibility(GONE);
        floatingBg.setVisibility(GONE);
        setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && clickCallback != null) {
            clickCallback.bringChildToFront();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
