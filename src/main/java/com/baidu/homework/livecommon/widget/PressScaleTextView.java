package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView button that shrinks a little while pressed. While loading it is disabled and shows
 * "..." after its text.
 */
public class PressScaleTextView extends TextView {
    private static final float PRESSED_SCALE = 0.92f;
    private boolean loading;
    private CharSequence textBeforeLoading;

    public PressScaleTextView(Context context) {
        super(context);
    }

    public PressScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setScaleX(PRESSED_SCALE);
                    setScaleY(PRESSED_SCALE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setScaleX(1f);
                    setScaleY(1f);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            textBeforeLoading = getText();
            setText(String.valueOf(textBeforeLoading) + "...");
            setEnabled(false);
        } else {
            if (textBeforeLoading != null) {
                setText(textBeforeLoading);
            }
            setEnabled(true);
        }
    }
}
