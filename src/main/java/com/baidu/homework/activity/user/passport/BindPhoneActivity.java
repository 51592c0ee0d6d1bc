package com.baidu.homework.activity.user.passport;

import android.content.Context;
import android.content.Intent;

/** Binds a phone number to an account that has none: the phone form with the binding texts. */
public class BindPhoneActivity extends ModifyPhoneActivity {
    public static Intent createIntent(Context context) {
        Intent intent = ModifyPhoneActivity.createIntent(context, "绑定手机号", "请输入要绑定的手机号", false);
        intent.setClass(context, BindPhoneActivity.class);
        return intent;
    }
}
