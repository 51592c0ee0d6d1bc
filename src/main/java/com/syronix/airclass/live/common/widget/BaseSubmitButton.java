package com.syronix.airclass.live.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A submit button with three states: NORMAL (a tap submits, through the normal listener), GRAY
 * (not ready: a tap goes to the gray listener, which tells why) and LOADING (the loading view
 * shows and taps are ignored). A subclass gives the content (getRootView, with a normal and a
 * loading view in it) and the backgrounds of the states (setButtonStyle).
 */
public abstract class BaseSubmitButton extends FrameLayout {

    public enum State {
        NORMAL, GRAY, LOADING
    }

    /** The states under the name some cards use. */
    public static final class ButtonState {
        public static final State NORMAL = State.NORMAL;
        public static final State GRAY = State.GRAY;
        public static final State LOADING = State.LOADING;

        private ButtonState() {
        }
    }

    private int normalBackground;
    private int pressedBackground;
    private int grayBackground;
    private State state = State.GRAY;
    private OnClickListener normalListener;
    private OnClickListener grayListener;
    private View normalView;
    private View loadingView;

    public BaseSubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View content = getRootView();
        if (content != null && content != this) {
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            normalView = getNormalView();
            loadingView = getLoadingView();
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == State.NORMAL && normalListener != null) {
                    normalListener.onClick(v);
                } else if (state == State.GRAY && grayListener != null) {
                    grayListener.onClick(v);
                }
            }
        });
    }

    /** The button's content, with the views that getNormalView and getLoadingView give. */
    @Override
    public abstract View getRootView();

    public abstract View getNormalView();

    public abstract View getLoadingView();

    /** The background drawables of the normal, pressed and gray states. */
    public void setButtonStyle(int normalRes, int pressedRes, int grayRes) {
        this.normalBackground = normalRes;
        this.pressedBackground = pressedRes;
        this.grayBackground = grayRes;
        updateState(state);
    }

    public void setNormalListener(OnClickListener listener) {
        this.normalListener = listener;
    }

    public void setGrayListener(OnClickListener listener) {
        this.grayListener = listener;
    }

    public void updateState(State newState) {
        this.state = newState;
        int background = newState == State.GRAY ? grayBackground : isPressed() ? pressedBackground : normalBackground;
        if (background != 0) {
            setBackgroundResource(background);
        }
        if (normalView != null) {
            normalView.setVisibility(newState == State.LOADING ? INVISIBLE : VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(newState == State.LOADING ? VISIBLE : GONE);
        }
    }
}
