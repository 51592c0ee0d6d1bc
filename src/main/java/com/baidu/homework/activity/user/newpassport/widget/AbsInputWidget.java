package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input row of the password screens: an edit field that reports taps and changes to its
 * callback, and takes or gives up the focus (with the keyboard) on request.
 */
public abstract class AbsInputWidget extends LinearLayout {
    protected final EditText input;
    protected InputWidgetCallback callback;
    protected InputConfig config;
    protected String data;

    public AbsInputWidget(Context context) {
        this(context, null);
    }

    public AbsInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        input.setOnClickListener(v -> {
            if (callback != null) {
                callback.onInputClick();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(s == null ? "" : s.toString());
            }
        });
    }

    protected void onInputChanged(String text) {
        if (callback != null) {
            callback.onInputChanged(text);
        }
    }

    public AbsInputWidget setData(String data) {
        this.data = data;
        return this;
    }

    public AbsInputWidget config(InputConfig config) {
        this.config = config;
        if (config != null) {
            input.setHint(config.hint);
        }
        return this;
    }

    public InputConfig getConfig() {
        return config;
    }

    public AbsInputWidget setCallback(InputWidgetCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getInputText() {
        return input.getText().toString();
    }

    /** Takes the focus and shows the keyboard, or gives both up, after delayMillis. */
    public void switchToFocus(final boolean focus, long delayMillis) {
        postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (focus) {
                input.requestFocus();
                input.setCursorVisible(true);
                if (imm != null) {
                    imm.showSoftInput(input, 0);
                }
            } else {
                input.clearFocus();
                if (imm != null) {
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
            }
        }, delayMillis);
    }

    public static class InputConfig {
        public String hint = "";
    }

    public interface InputWidgetCallback {
        void onInputClick();

        void onInputChanged(String text);
    }
}
