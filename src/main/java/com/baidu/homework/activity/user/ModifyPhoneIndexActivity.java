package com.baidu.homework.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.activity.user.livecommon.base.BaseUserActivity;
import com.baidu.homework.activity.user.passport.ModifyPhoneActivity;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

/** The start of a phone change: shows the bound number and leads to the change form. */
public class ModifyPhoneIndexActivity extends BaseUserActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ModifyPhoneIndexActivity.class);
    }

    /** Back to this screen, closing the change form above it. */
    public static Intent createIntentClearTop(Context context) {
        Intent intent = createIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_index);
        setTitleText("更换手机号");
        findViewById(R.id.modify_phone_index_change).setOnClickListener(
                v -> startActivity(ModifyPhoneActivity.createIntent(this)));
    }

    @Override
    public void onResume() {
        super.onResume();
        LiveUserInfo user = ServiceProvider.get(UserService.class).getUser();
        String phone = user == null || user.phone == null ? "" : user.phone.trim();
        ((TextView) findViewById(R.id.modify_phone_index_number)).setText(
                phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
    }
}
