package com.syronix.airclass.live.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The cards' common submit button: the word 提交 on an orange pill when it can submit, on a gray
 * one when it can't, and a spinner while it submits.
 */
public class CommonSubmitButton extends BaseSubmitButton {

    /** The states under the name some cards use. */
    public static final class SubmitState {
        public static final State NORMAL = State.NORMAL;
        public static final State GRAY = State.GRAY;
        public static final State LOADING = State.LOADING;

        private SubmitState() {
        }
    }

    private FrameLayout content;
    private TextView text;
    private ProgressBar loading;

    public CommonSubmitButton(Context context) {
        this(context, null);
    }

    public CommonSubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        updateState(State.GRAY);
    }

    @Override
    public View getRootView() {
        if (content == null) {
            content = new FrameLayout(getContext());
            text = new TextView(getContext());
            text.setText("提交");
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setGravity(Gravity.CENTER);
            content.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            loading = new ProgressBar(getContext());
            loading.setVisibility(GONE);
            content.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return content;
    }

    @Override
    public View getNormalView() {
        return text;
    }

    @Override
    public View getLoadingView() {
        return loading;
    }

    @Override
    public void updateState(State newState) {
        super.updateState(newState);
        GradientDrawable pill = new GradientDrawable();
        pill.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics()));
        pill.setColor(Color.parseColor(newState == State.GRAY ? "#FFC8C8C8" : "#FFFF6A00"));
        setBackground(pill);
    }
}
