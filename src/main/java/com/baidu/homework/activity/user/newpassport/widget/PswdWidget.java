package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.baidu.homework.livecommon.util.ToastUtil;

/** The new-password row: hidden text with a show toggle; a password is 6 to maxLength characters. */
public class PswdWidget extends AbsInputWidget {
    public static final int MIN_LENGTH = 6;
    private final CheckBox visibilityToggle;

    public PswdWidget(Context context) {
        this(context, null);
    }

    public PswdWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        visibilityToggle = new CheckBox(context);
        visibilityToggle.setText("显示");
        visibilityToggle.setOnCheckedChangeListener((button, checked) -> {
            input.setInputType(InputType.TYPE_CLASS_TEXT | (checked
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            input.setSelection(input.getText().length());
        });
        addView(visibilityToggle);
    }

    @Override
    public AbsInputWidget config(InputConfig config) {
        super.config(config);
        if (config instanceof PswdConfig) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(((PswdConfig) config).maxLength)});
        }
        return this;
    }

    /** True when the password has an allowed length; else tells the user. */
    public boolean checkPswdWidgetPassword() {
        int max = config instanceof PswdConfig ? ((PswdConfig) config).maxLength : Integer.MAX_VALUE;
        int length = getInputText().length();
        if (length < MIN_LENGTH || length > max) {
            ToastUtil.showToastText("密码需为" + MIN_LENGTH + "-" + max + "位");
            return false;
        }
        return true;
    }

    public static class PswdConfig extends InputConfig {
        public int maxLength;

        public static PswdConfig create(String hint, int maxLength) {
            PswdConfig config = new PswdConfig();
            config.hint = hint;
            config.maxLength = maxLength;
            return config;
        }
    }
}
