package com.baidu.homework.activity.user.newpassport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.baidu.homework.activity.user.newpassport.findpassword.FindPasswordNewActivity;
import com.baidu.homework.activity.user.newpassport.util.ObjectCacheUtils;
import com.baidu.homework.activity.user.passport.UserSessionManager;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.user.UserService;

import events.LoginFinishEvent;

/**
 * Login with the phone number and the password (the SMS-code screen's "password login"): the
 * session comes from the password, then the user; the login screens close, and the home screen
 * opens when the login started there. "忘记密码" leads to the reset.
 */
public class LoginPasswordNewActivity extends LoginNewBaseActivity {
    private static final String INPUT_PHONE = "INPUT_PHONE_NUMBER";
    private static final String INPUT_TO_INDEX = "INPUT_TO_INDEX";
    private static final String INPUT_FROM_FE = "INPUT_FROM_FE";

    private EditText phoneEdit;
    private EditText passwordEdit;
    private boolean toIndex;

    public static Intent createIntent(Context context, String phone, boolean toIndex, boolean fromFe) {
        return new Intent(context, LoginPasswordNewActivity.class).putExtra(INPUT_PHONE, phone)
                .putExtra(INPUT_TO_INDEX, toIndex).putExtra(INPUT_FROM_FE, fromFe);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toIndex = getIntent().getBooleanExtra(INPUT_TO_INDEX, false);
        fromFe = getIntent().getBooleanExtra(INPUT_FROM_FE, false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        phoneEdit = new EditText(this);
        phoneEdit.setHint("请输入手机号");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        String phone = getIntent().getStringExtra(INPUT_PHONE);
        phoneEdit.setText(phone == null ? "" : phone);
        root.addView(phoneEdit);
        passwordEdit = new EditText(this);
        passwordEdit.setHint("请输入密码");
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordEdit);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> login());
        root.addView(login);
        TextView forget = new TextView(this);
        forget.setText("忘记密码");
        forget.setOnClickListener(v -> startActivity(FindPasswordNewActivity.createIntent(this, phoneNumber())));
        root.addView(forget);
        setContentView(root);
    }

    private String phoneNumber() {
        return phoneEdit.getText().toString().replace(" ", "");
    }

    private void login() {
        final String phone = phoneNumber();
        String password = passwordEdit.getText().toString();
        if (phone.length() != 11 || phone.charAt(0) != '1') {
            DialogUtil.showToast("请输入正确的手机号");
            return;
        }
        if (password.length() < 6) {
            DialogUtil.showToast("密码不能少于6位");
            return;
        }
        dialogUtil.showWaitingDialog(this, "正在登录…");
        final Net.ErrorListener onError = new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                dialogUtil.dismissWaitingDialog();
                DialogUtil.showToast(error.getErrorCode() == null ? "登录失败" : error.getErrorCode().getErrorInfo());
            }
        };
        ApiCore.getInstance().sessionLogin(this, phone, TextUtil.md5(TextUtil.md5(password)), new ResultCallback() {
            @Override
            public void callback(Object status) {
                UserSessionManager.getInstance().saveSession(((CommonStatus) status).result);
                Net.post(LoginPasswordNewActivity.this, LiveUserInfo.Input.buildInput(), new Net.SuccessListener<LiveUserInfo>() {
                    @Override
                    public void onResponse(LiveUserInfo user) {
                        dialogUtil.dismissWaitingDialog();
                        onLoggedIn(user);
                    }
                }, onError);
            }
        }, onError);
    }

    private void onLoggedIn(LiveUserInfo user) {
        ServiceProvider.get(UserService.class).setUser(user);
        ServiceProvider.get(UserService.class).onLoginStatusChange(true);
        ServiceProvider.get(ILoginLiveCommonPreference.class).setSaveExistUser("" + user.uid);
        // Logged in with the password, so it need not be set first on logout.
        PreferenceUtils.setBoolean(UserPreference.USE_VERIFY_CODE_LOGIN, false);
        ObjectCacheUtils.remove(new LoginFinishEvent());
        if (toIndex) {
            startActivity(ServiceProvider.get(IndexService.class).createIntent(this));
        }
        setResult(RESULT_OK);
        finish();
    }
}
