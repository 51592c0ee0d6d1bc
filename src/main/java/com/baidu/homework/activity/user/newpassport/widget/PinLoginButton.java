package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The SMS-code login button: usable once the phone number is complete; the screen logs in. */
public class PinLoginButton extends AbsCommitButton {
    public PinLoginButton(Context context) {
        super(context);
    }

    public PinLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ButtonConfig createDefaultConfig() {
        return new ButtonConfig().setText("登录");
    }
}
