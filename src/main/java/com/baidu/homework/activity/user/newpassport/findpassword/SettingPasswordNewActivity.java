/*
 * Lets a user who has already passed phone verification choose a new password and then signs them
 * in with it. The phone number and verify code arrive as intent extras. On submit, the trimmed
 * password is hashed as the MD5 of its MD5 and sent to passwordSet. Its success callback starts
 * sessionLogin, and that success calls fetchUserInfo to store the user and open the index screen.
 * The password field is shared state: onClick writes it before the chain starts and loginAccount
 * reads it later. Each network step shows a waiting dialog and reports failures in the error text
 * view.
 */
package com.baidu.homework.activity.user.newpassport.findpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.R;
import com.baidu.homework.activity.user.livecommon.imp.ILoginInfoCallBack;
import com.baidu.homework.activity.user.newpassport.LoginNewBaseActivity;
import com.baidu.homework.activity.user.newpassport.util.ClickableEditText;
import com.baidu.homework.activity.user.newpassport.util.ObjectCacheUtils;
import com.baidu.homework.activity.user.passport.UserSessionManager;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.common.utils.WindowUtils;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;

import app.stats2.StatsLogger;
import events.LoginFinishEvent;
import logevents.LogEvents;
import toast.ToastUtil;

/**
 * Registered under a router path so it can be opened by path; createIntent is the direct way in
 * and fills the same extras that readIntent reads.
 */
@Route(path = "/usercenter/passport/setpassword")
public class SettingPasswordNewActivity extends LoginNewBaseActivity implements View.OnClickListener {
    private ClickableEditText passwordInput;
    private ToggleButton visibilityToggle;

    private ImageButton backButton;
    private Button submitButton;
    private ImageView clearButton;
    private TextView hintText;
    private TextView errorText;

    /**
     * Page code sent with each stats event logged here: resume, field click, submit click and
     * login success.
     */
    public static String pageCode = "YK_N312";
    /**
     * Set from the intent extra in readIntent; if the extra is absent it stays null and is still
     * passed to both network calls.
     */
    public String phoneNumber;
    public String verifyCode;
    /**
     * Trimmed field text captured on submit click; loginAccount reads this field rather than the
     * input, so it must be set before submitPassword runs.
     */
    public String password;

    /**
     * The extra keys here must match those read in readIntent.
     */
    public static Intent createIntent(Context context, String phoneNumber, String verifyCode) {
        Intent intent = new Intent(context, SettingPasswordNewActivity.class);
        intent.putExtra("INPUT_PHONE_NUMBER", phoneNumber);
        intent.putExtra("INPUT_VERIFY_CODE", verifyCode);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested after super.onCreate but before setContentView, since Android requires window
        // features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.account_setpwd_new);
        // Extras are read first, then initView finds the views that setupInputControls attaches
        // listeners to, so this order must hold.
        readIntent(getIntent());
        initView();
        setupInputControls();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a resume event each time the page returns to the foreground, not only on first
        // creation.
        StatsLogger.logEvent(LogEvents.PasswordPage.RESUME, pageCode);
    }

    private void setupInputControls() {
        addTextWatcher();
        visibilityToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked means masked (text class plus password variation); unchecked sets only
                // the visible-password variation, which shows plain text.
                if (isChecked) {
                    //隐藏密码
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    //设置为明文显示
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Puts the cursor after the last character so typing continues at the end; skipped
                // when the field is empty.
                if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                    //将光标移至文字末尾
                    passwordInput.setSelection(passwordInput.getText().length());
                }
            }
        });

        passwordInput.requestFocus();
        // Focus is taken first so the delayed keyboard request from the inherited helper targets
        // this field.
        showInputMethodDelayed(passwordInput, 300L);
        passwordInput.setCursorVisible(true);

    }

    /**
     * Does nothing if the error view was not found; otherwise it makes the view visible on the
     * first error and reuses it after that.
     */
    private void showError(String error) {
        if (errorText != null) {
            if (errorText.getVisibility() != View.VISIBLE) {
                errorText.setVisibility(View.VISIBLE);
            }

            errorText.setText(error);
        }
    }

    private void initView() {
        backButton = (ImageButton) findViewById(R.id.title_left_1);
        backButton.setOnClickListener(this);
        passwordInput = (ClickableEditText) findViewById(R.id.password_edit);
        // The field starts masked; the toggle only changes the input type when its checked state
        // changes.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        hintText = (TextView) findViewById(R.id.hint_text);
        clearButton = (ImageView) findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        visibilityToggle = (ToggleButton) findViewById(R.id.visibility_toggle);
        // Tapping the field logs a click and restores the cursor that a tap on the root container
        // hides.
        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsLogger.logEvent(LogEvents.PasswordInput.CLICK, pageCode);
                passwordInput.setCursorVisible(true);
            }
        });

        errorText = (TextView) findViewById(R.id.error_text);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);

        // Taps on the background go to onClick, which dismisses the keyboard.
        View touchTarget = findViewById(R.id.root_container);
        touchTarget.setOnClickListener(this);

    }

    /**
     * 手动取回User
     */
    private void fetchUserInfo() {
        // Called only after sessionLogin succeeds and its session has been saved.
        LiveUserInfo.Input input = LiveUserInfo.Input.buildInput();
        Net.post(activity, input, new LiveUserInfoSuccessListener() {
            @Override
            public void onResponse(LiveUserInfo liveUserInfo) {
                super.onResponse(liveUserInfo);
                dialogUtil.dismissWaitingDialog();
                // A null user counts as failure: the user service logs out and the error text
                // reads login failed, leaving the activity open.
                if (liveUserInfo != null) {
                    StatsLogger.logEvent(LogEvents.Login.SUCCESS, pageCode);
                    // On success the user is stored and login status is raised. The account is
                    // marked as having a password and a cached LoginFinishEvent is removed. The
                    // index screen then opens and this activity finishes.
                    ServiceProvider.get(UserService.class).setUser(liveUserInfo);
                    ServiceProvider.get(UserService.class).onLoginStatusChange(true);
                    ServiceProvider.get(ILoginInfoCallBack.class).getSetAccountIsSetPassword(true);

                    ObjectCacheUtils.remove(new LoginFinishEvent());

                    startActivity(ServiceProvider.get(IndexService.class).createIntent(activity));
                    ToastUtil.show("登录成功");
                    finish();
                } else {
                    ServiceProvider.get(UserService.class).logout(true);
                    showError("登录失败");
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // A network failure logs out the same way as a null user, then shows the error
                // code's info.
                ServiceProvider.get(UserService.class).logout(true);
                dialogUtil.dismissWaitingDialog();
                showError(error.getErrorCode().getErrorInfo());
            }
        });
    }

    private void loginAccount() {
        dialogUtil.showWaitingDialog(activity, "正在登录…");
        // The password is hashed the same way as in submitPassword, MD5 applied twice, so the
        // login sends what was just set.
        ApiCore.getInstance().sessionLogin(activity, phoneNumber, TextUtil.md5(TextUtil.md5(password)),
                new ResultCallback() {
                    public void handleStatus(CommonStatus status) {
                        //缓存登陆phone 手机号
                        ServiceProvider.get(PreferenceService.class).setPhoneNum(phoneNumber);
                        UserSessionManager.getInstance().saveSession(status.result);

                        dialogUtil.dismissWaitingDialog();
                        WindowUtils.hideInputMethod(activity);
                        fetchUserInfo();
                    }

                    @Override
                    public void callback(Object o) {
                        handleStatus((CommonStatus) o);
                    }
                },
                new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        dialogUtil.dismissWaitingDialog();
                        showError(error.getErrorCode().getErrorInfo());
                    }
                });
    }

    private void submitPassword(String phoneNumber, String password, String checkNum) {
        // MD5 is applied twice to the trimmed password; only this hash is sent.
        final String pwdMD5 = TextUtil.md5(TextUtil.md5(password));
        dialogUtil.showWaitingDialog(activity, "请稍候…");

        ApiCore.getInstance().passwordSet(activity, phoneNumber, pwdMD5, checkNum, "", 0, 1,
                new ResultCallback() {
                    public void handleStatus(CommonStatus status) {
                        dialogUtil.dismissWaitingDialog();
                        // Success starts login with the same phone number and the password field;
                        // this dialog is dismissed first because loginAccount shows its own.
                        loginAccount();
                    }

                    @Override
                    public void callback(Object o) {
                        handleStatus((CommonStatus) o);
                    }
                },
                new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        dialogUtil.dismissWaitingDialog();
                        showError(error.getErrorCode().getErrorInfo());
                    }
                });

    }

    /**
     * Each field is overwritten only when the intent exists and carries the checked extra;
     * otherwise it keeps its prior value, which is null on first creation.
     */
    private void readIntent(Intent intent) {
        if (intent != null && intent.hasExtra("INPUT_PHONE_NUMBER")) {
            phoneNumber = intent.getStringExtra("INPUT_PHONE_NUMBER");
        }
        if (intent != null && intent.hasExtra("INPUT_PHONE_NUMBER")) {
            verifyCode = intent.getStringExtra("INPUT_VERIFY_CODE");
        }
    }

    private void addTextWatcher() {
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the hint and hides the clear button; any text reverses both.
                String content = s == null ? null : s.toString();
                if (content == null || content.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.GONE);
                }
                // Submit is enabled only for 6 to 14 characters after trimming. For example, "
                // abc12 " trims to 5 and stays disabled, while "abc123" enables it. Text of only
                // spaces therefore shows the clear button while submit stays disabled.
                int trimmedLength = passwordInput.getText().toString().trim().length();
                if (trimmedLength >= 6 && trimmedLength <= 14) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // One handler serves back, clear, submit and background taps, matched by view id.
        int i = v.getId();
        if (i == R.id.title_left_1) {
            finish();
        } else if (i == R.id.clear_button) {
            // Clearing fires the text watcher, which hides this button and disables submit.
            passwordInput.setText("");
        } else if (i == R.id.submit_button) {
            StatsLogger.logEvent(LogEvents.PasswordSubmit.CLICK, pageCode);
            //隐藏错误信息
            errorText.setVisibility(View.INVISIBLE);
            password = passwordInput.getText().toString().trim();
            //请求接口，提交数据
            submitPassword(phoneNumber, password, verifyCode);
        } else if (i == R.id.root_container) {
            // Hides the keyboard, then clears focus and the cursor; any exception is printed and
            // ignored.
            try {
                //调用 hideSoftInputFromWindow 方法收起软键盘
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                passwordInput.clearFocus();
                passwordInput.setCursorVisible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
