package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The one-tap login button; the screen runs the carrier's login. */
public class QuickLoginButton extends AbsCommitButton {
    public QuickLoginButton(Context context) {
        super(context);
    }

    public QuickLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsCommitButton.ButtonConfig createDefaultConfig() {
        return new ButtonConfig().setText("本机号码一键登录");
    }

    @Override
    protected boolean isDataValid() {
        return true;
    }

    public static class ButtonConfig extends AbsCommitButton.ButtonConfig {
    }
}
