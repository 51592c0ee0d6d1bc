/*
 * Runs a phone-number-plus-verification-code login screen: the user types a number, ticks the
 * agreement box, requests a code, then submits number and code. sendVerifyCode asks the backend
 * for a code and starts a 60-second countdown driven by countdownHandler, and the static
 * countdownState string lets a recreated screen resume that countdown. Submitting runs
 * validateInput and then loginWithVerifyCode, whose success saves the session and chains into
 * fetchUserInfo. fetchUserInfo stores the user through the service providers and routes to grade
 * selection, onLoginSuccess or finishLogin. onCreate reads extras, looks up views, binds content
 * and restores the countdown in that order, because setupContent needs both the flags and the
 * views.
 */
package com.baidu.homework.activity.user.newpassport;

import com.baidu.homework.imsdk.AppLogger;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.user.UserCenterService;
import com.baidu.homework.activity.user.livecommon.imp.IActivityLifecycleListener;
import com.baidu.homework.activity.user.livecommon.imp.ILoginInfoCallBack;
import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.baidu.homework.activity.user.livecommon.widget.MaskWidget;
import com.baidu.homework.activity.user.newpassport.util.ClickableEditText;
import com.baidu.homework.activity.user.newpassport.util.LoginAgreementText;
import com.baidu.homework.activity.user.newpassport.util.LoginRequestHelper;
import com.baidu.homework.activity.user.newpassport.util.ObjectCacheUtils;
import com.baidu.homework.activity.user.newpassport.util.PhoneNumberFormatWatcher;
import com.baidu.homework.activity.user.newpassport.widget.AbsCommitButton;
import com.baidu.homework.activity.user.newpassport.widget.PinLoginButton;
import com.baidu.homework.activity.user.passport.UserSessionManager;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.imp.ImpService;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.TokenLoginGetTokenStatus;
import com.dradenor.api.entity.TokenLoginStatus;
import com.dradenor.nlog.statistics.StatTracker;

import app.stats2.StatsLogger;
import events.LoginFinishEvent;
import events2.LogEvents;
import toast.ToastUtil;
import com.baidu.homework.R;

@Route(path = "/usercenter/passport/verifycodelogin")
public class LoginVerifyCodeNewActivity extends LoginNewBaseActivity implements View.OnClickListener {
    /**
     * Robust patch hook for this class: each method here first asks PatchProxy whether a
     * replacement is registered and, if so, returns its result instead of running the body. The
     * anonymous listeners below carry their own hook of the same kind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Seconds left before another code may be requested. Because it is static, every instance of
     * the screen shares it and it outlives recreation; the handler, startCountdown and
     * restoreVerifyCodeCountdown all write it.
     */
    public static int countdownSeconds = 60;
    /**
     * Page id sent with every StatsLogger event raised by this screen.
     */
    public static String statPageId = "YK_N309";
    /**
     * Holds "phone text:uptime millis" after a successful code request. It is cleared on a send
     * error and after a successful user-info fetch, and being static it outlives the activity so
     * restoreVerifyCodeCountdown can rebuild the timer.
     */
    private static String countdownState = "";
    private boolean showSkip;
    private boolean showBack;
    private boolean isNewUser = false;
    /**
     * True while no countdown is running; trySendVerifyCode sends a new code only when this is
     * true.
     */
    public boolean countdownFinished = true;
    private boolean toIndex = false;
    private boolean showArrowOrX = false;
    /**
     * Armed when a send is attempted with an incomplete number, or when no number was prefilled;
     * the phone watcher consumes it once the field reaches 13 characters and retries the send.
     */
    private boolean pendingAutoSend;
    private RelativeLayout agreementContainer;
    private TextView agreementText;
    private TextView agreementTextRight;
    private RelativeLayout verifyCodeLayout;
    private ClickableEditText phoneEdit, codeEdit;
    private TextView phoneHint;
    private TextView codeHint;
    private ImageView clearPhoneButton;
    private ImageView clearCodeButton;
    private TextView passwordLoginButton;
    private TextView sendCodeButton;
    private PinLoginButton loginButton;
    private ImageButton backButton;
    private ViewGroup rootLayout;
    private ImageView logoImage;
    private CheckBox agreementCheckBox;

    /**
     * Loading overlay shown over rootLayout while login runs; the login failure paths and the
     * response path of fetchUserInfo hide it.
     */
    private MaskWidget.MaskAttacher loadingMask = MaskWidget.MaskAttacher.getInstance();

    // 更新倒计时显示
    @SuppressLint("HandlerLeak")
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3725, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            countdownSeconds -= 1;
            if (countdownSeconds <= 0) {
                countdownFinished = true;
            } else {
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
            refreshCountdownText();
        }
    };

    /**
     * Checks in order the agreement box, a non-empty number, an 11-character number starting with
     * 1 once spaces are removed, and a code of at least four characters when one has been typed.
     * The first failure shows its toast and returns false. For example "138 0013 8000" becomes
     * "13800138000" and passes.
     */
    private boolean validateInput() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3712, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (!agreementCheckBox.isChecked()) {
            ToastUtil.show("同意下方协议才可继续登录哦~");
            return false;
        }
        String phoneNumber = phoneEdit.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入手机号");
            return false;
        }

        // The empty check above guarantees charAt(0) is in range here.
        if (phoneNumber.charAt(0) != '1' || phoneNumber.length() != 11) {
            showToast("请输入正确的手机号");
            return false;
        }
        String verifyCode = codeEdit.getText().toString();
        if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() < 4) {
            showToast("验证码错误");
            return false;
        }
        return true;
    }

    /**
     * Second step of login, run after loginWithVerifyCode has saved the session. It posts a
     * user-info request and decides where the screen goes next.
     */
    private void fetchUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveUserInfo.Input input = LiveUserInfo.Input.buildInput();

        Net.post(activity, input, new LiveUserInfoSuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResponse(LiveUserInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3726, new Class[]{LiveUserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onResponse(response);
                // With the saved countdown cleared, restoreVerifyCodeCountdown finds nothing to
                // resume on a later visit.
                countdownState = "";
                loadingMask.hideMask();
                if (response != null) {
                    loginButton.settingState(1);
                    StatsLogger.logEvent(LogEvents.LOGIN_SUCCESS.eventId, statPageId);

                    // Publishes the result to the shared services: the user object, the login
                    // flag, the phone number, the uid as the saved existing user, and whether the
                    // token step reported a new user.
                    ServiceProvider.get(UserService.class).setUser(response);
                    ServiceProvider.get(UserService.class).onLoginStatusChange(true);
                    ServiceProvider.get(PreferenceService.class).setPhoneNum(response.phone);
                    ServiceProvider.get(ILoginLiveCommonPreference.class).setSaveExistUser("" + response.uid);
                    ServiceProvider.get(ILoginLiveCommonPreference.class).set_KEY_LIVE_USER_REGISTER_STATE(isNewUser);

                    // With grade selection on, the grade page is shown only when the preference
                    // flag is off and requestSkuData returns non-null; otherwise onLoginSuccess
                    // runs the ad step. Without grade selection the screen finishes at once with
                    // RESULT_OK.
                    if (gradeSelectEnabled) {
                        if (LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE) ||
                                LoginRequestHelper.getInstance().requestSkuData(null) == null) {
                            onLoginSuccess();
                        } else {
                            gotoGradeSelect();
                        }
                    } else {
                        finishWithoutResult();
                    }
                } else {
                    // A null response leaves the user unsaved; the button gets state 3, the same
                    // state the other failure paths set, and the mask was already hidden above.
                    loginButton.settingState(3);
                    StatsLogger.logEvent(LogEvents.USER_INFO_EMPTY.eventId, statPageId);
                }
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3728, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                loadingMask.hideMask();
                loginButton.settingState(3);
                showNetError(error);
                // The session from the token step has already been saved by this point, and this
                // path calls logout before recording the failure.
                ServiceProvider.get(UserService.class).logout(true);
                StatsLogger.logEvent(LogEvents.USER_INFO_FAIL.eventId, statPageId);
            }
        });
    }

    /**
     * First step of login. It sends the space-stripped number and the typed code with the "fr"
     * extra, which becomes an empty string when absent. The callback records the new-user flag,
     * saves loginRes.zybuss through UserSessionManager and then calls fetchUserInfo.
     */
    private void loginWithVerifyCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3703, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loginButton.settingState(2);
        String phoneNumber = phoneEdit.getText().toString().replaceAll(" ", "");
        String verifyCode = codeEdit.getText().toString();
        String fr = getIntent().getStringExtra("fr");
        ApiCore.getInstance().tokenLogin(activity, phoneNumber, verifyCode, 1, "", fr == null ? "" : fr, new ResultCallback<TokenLoginStatus>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void callback(TokenLoginStatus loginRes) {
                if (PatchProxy.proxy(new Object[]{loginRes}, this, changeQuickRedirect, false, 3748, new Class[]{TokenLoginStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Kept in a field because fetchUserInfo later stores it as the register state.
                isNewUser = loginRes.isNewUser == 1;
                ServiceProvider.get(ILoginLiveCommonPreference.class).get_NEW_USER(isNewUser);
                UserSessionManager.getInstance().saveSession(loginRes.zybuss);
                fetchUserInfo();
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3750, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed token request ends the flow here with the mask hidden, button state 3,
                // an error toast and a failure event; fetchUserInfo is not reached.
                loadingMask.hideMask();
                loginButton.settingState(3);
                showNetError(error);

                StatsLogger.logEvent(LogEvents.LOGIN_FAIL.eventId, statPageId);
            }
        });
    }

    /**
     * Focuses the code field when the phone field holds 13 characters, otherwise the phone field,
     * and shows the soft keyboard after 300 ms. It returns quietly if either field is not bound
     * yet.
     */
    private void focusNextInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (phoneEdit == null || codeEdit == null) {
            return;
        }
        // Thirteen characters is what this screen treats as a complete, space-formatted number;
        // once the spaces are stripped the other checks expect 11 digits.
        if (phoneEdit.getText().length() == 13) {
            codeEdit.requestFocus();
            showInputMethodDelayed(codeEdit, 300);
            codeEdit.setCursorVisible(true);
        } else {
            phoneEdit.requestFocus();
            showInputMethodDelayed(phoneEdit, 300);
            phoneEdit.setCursorVisible(true);
        }
    }

    /**
     * Requests a verification code for the number while a waiting dialog covers the screen until
     * either callback dismisses it. On success it saves countdownState, starts the 60-second
     * countdown and reveals the code layout. On failure it shows the error text, still reveals the
     * layout and clears countdownState.
     */
    private void sendVerifyCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3699, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String phoneNumber = phoneEdit.getText().toString().replaceAll(" ", "");
        dialogUtil.showWaitingDialog(activity, getString(2131821646));
        // The tracker records the number and the wall-clock send time under the named key.
        StatTracker tracker = StatTracker.getTracker("MESSAGE_ARRIVE_TIME_CUT");
        tracker.put("pNumber", phoneNumber);
        tracker.put("sendTime", System.currentTimeMillis());
        ApiCore.getInstance().tokenLoginGetToken(activity, phoneNumber, 1, "", new ResultCallback<TokenLoginGetTokenStatus>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void callback(TokenLoginGetTokenStatus codeRes) {
                if (PatchProxy.proxy(new Object[]{codeRes}, this, changeQuickRedirect, false, 3745, new Class[]{TokenLoginGetTokenStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialogUtil.dismissWaitingDialog();
                ToastUtil.show("发送成功");
                // Stores uptime rather than wall-clock time, so restoreVerifyCodeCountdown
                // measures elapsed seconds against the same clock.
                countdownState = tag + ":" + SystemClock.uptimeMillis();
                startCountdown();
                showVerifyCodeLayout();
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3747, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialogUtil.dismissWaitingDialog();
                error.printStackTrace();
                showToast(error.getErrorCode().getErrorInfo());
                showVerifyCodeLayout();
                countdownState = "";
            }
        });
    }

    /**
     * Copies each launch flag only when the intent carries it, so a missing extra leaves the
     * field's default in place; a null intent changes nothing.
     */
    private void readIntentExtras(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 3691, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (intent != null) {
            if (intent.hasExtra("SHOW_SKIP")) {
                showSkip = intent.getBooleanExtra("SHOW_SKIP", false);
            }
            if (intent.hasExtra("SHOW_BACK")) {
                showBack = intent.getBooleanExtra("SHOW_BACK", false);
            }
            if (intent.hasExtra("TO_INDEX")) {
                toIndex = intent.getBooleanExtra("TO_INDEX", false);
            }
            if (intent.hasExtra("FROM_FE")) {
                fromFe = intent.getBooleanExtra("FROM_FE", false);
            }
            if (intent.hasExtra("SHOW_ARROW_OR_X")) {
                showArrowOrX = intent.getBooleanExtra("SHOW_ARROW_OR_X", false);
            }
        }
    }

    /**
     * Shared entry point for code requests from the send button, the agreement checkbox and the
     * phone watcher, and filterAction decides whether problems are reported with toasts. A valid
     * number with no running countdown sends at once. An invalid number arms pendingAutoSend so
     * that completing the number retries, and a valid number during a countdown only reveals the
     * code layout.
     */
    private void trySendVerifyCode(boolean filterAction) {
        if (PatchProxy.proxy(new Object[]{filterAction ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3698, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!agreementCheckBox.isChecked()) {
            if (filterAction) {
                ToastUtil.show("同意下方协议才可继续登录哦~");
            }
        } else {
            StatsLogger.logEvent(LogEvents.SEND_CODE_CLICK.eventId, statPageId);
            if (checkPhoneNumber(filterAction) && countdownFinished) {
                sendVerifyCode();
            } else if (!(checkPhoneNumber(filterAction))) {
                pendingAutoSend = true;
            } else if (!countdownFinished) {
                showVerifyCodeLayout();
            }
        }
    }

    /**
     * Resumes the timer after the screen is recreated. countdownState must split into exactly two
     * parts, and the remaining seconds are 60 minus the whole elapsed seconds. For example, saved
     * at 100000 ms with the clock now at 125500 ms gives 25 s elapsed, so 35 remain and the
     * immediate handler message shows 34. A result of zero or less is clamped to 0 and no timer
     * starts, and an unparsable time is caught and only printed.
     */
    private void restoreVerifyCodeCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3689, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLogger.e("reshowVerifyCodeCountdown", countdownState);
        try {
            if (!TextUtils.isEmpty(countdownState)) {
                String[] split = countdownState.split(":");
                if (split.length == 2) {
                    // The countdown resumes only if the saved number equals the current one.
                    if (!TextUtils.isEmpty(tag) && tag.equals(split[0])) {   // 手机号未变化
                        countdownSeconds = (int) (60L - (SystemClock.uptimeMillis() - Long.parseLong(split[1])) / 1000L);
                        if (countdownSeconds > 0) {
                            countdownFinished = false;
                            countdownHandler.sendEmptyMessageDelayed(0, 0);
                        } else {
                            countdownSeconds = 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the screen after login, starting the index screen first when toIndex is set. With
     * hideToast false it shows the success toast and sets RESULT_OK; with true, used when the ad
     * callback's open fires, it finishes with neither. The cached LoginFinishEvent is removed
     * after finish().
     */
    private void finishLogin(boolean hideToast) {
        if (PatchProxy.proxy(new Object[]{hideToast ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3710, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (toIndex) {
            startActivity(ServiceProvider.get(IndexService.class).createLiveIntent(activity));
        }
        if (!hideToast) {
            ToastUtil.show("登录成功");
            setResult(RESULT_OK);
        }
        finish();

        ObjectCacheUtils.remove(new LoginFinishEvent());
    }

    /**
     * Applies the same number rule as validateInput but skips the agreement check: spaces are
     * stripped, then the number must be 11 characters starting with '1'. Toasts appear only when
     * filterAction is true, so the phone watcher can check silently by passing false.
     */
    private boolean checkPhoneNumber(boolean filterAction) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filterAction ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3711, new Class[]{boolean.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        String phoneNumber = phoneEdit.getText().toString().replaceAll(" ", "");
        boolean isCheck = false;
        if (TextUtils.isEmpty(phoneNumber)) {
            if (filterAction) {
                showToast("请输入手机号");
            }
            isCheck = false;
        } else if (phoneNumber.charAt(0) == '1' && phoneNumber.length() == 11) {
            isCheck = true;
        } else {
            if (filterAction) {
                showToast("请输入正确的手机号");
            }
            isCheck = false;
        }
        return isCheck;
    }

    /**
     * Looks up every view and attaches listeners. It must run before setupContent,
     * bindTextWatchers and restoreVerifyCodeCountdown, which all use these fields. The logo image
     * depends on the app id and on gradeSelectEnabled.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3694, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        logoImage = findViewById(R.id.logo_image_view);
        if (ServiceProvider.get(UserCenterService.class).getAppId().equals("linghang")) {
            logoImage.setImageResource(gradeSelectEnabled ? 2131233167 : 2131233166);
        } else if (ServiceProvider.get(UserCenterService.class).getAppId().equals("youxue")) {
            logoImage.setImageResource(gradeSelectEnabled ? 2131233170 : 2131233169);
        } else {
            logoImage.setImageResource(gradeSelectEnabled ? 2131233168 : 2131233165);
        }

        View splitView = findViewById(R.id.login_checkcode_split_view);
        if (splitView != null) {
            splitView.setBackgroundResource(ScreenUtils.isTablet(this) ? 2131233818 : 2131233817);
        }

        phoneEdit = findViewById(R.id.edtxt_number);
        phoneHint = findViewById(R.id.phone_number_label);
        clearPhoneButton = findViewById(R.id.number_clear_btn);
        clearPhoneButton.setOnClickListener(this);

        phoneEdit.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3739, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                phoneEdit.setCursorVisible(true);
                StatsLogger.logEvent(LogEvents.PHONE_INPUT_CLICK.eventId, statPageId);
            }
        });
        codeEdit = findViewById(R.id.edtxt_code);
        codeHint = findViewById(R.id.code_label);
        clearCodeButton = findViewById(R.id.code_clear_btn);
        clearCodeButton.setOnClickListener(this);
        sendCodeButton = findViewById(R.id.send_code_btn);
        sendCodeButton.setOnClickListener(this);

        codeEdit.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3740, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                codeEdit.setCursorVisible(true);
                StatsLogger.logEvent(LogEvents.CODE_INPUT_CLICK.eventId, statPageId);
            }
        });

        passwordLoginButton = findViewById(R.id.password_button);
        if (ServiceProvider.get(UserCenterService.class).isShowPasswordEntrance()) {
            passwordLoginButton.setVisibility(View.VISIBLE);
            passwordLoginButton.setOnClickListener(this);
        } else {
            passwordLoginButton.setVisibility(android.view.View.INVISIBLE);//设置控件隐藏
        }

        agreementContainer = findViewById(R.id.agreementContainer);
        agreementText = findViewById(R.id.agreement_text);
        agreementCheckBox = findViewById(R.id.agreement_checkbox);
        agreementTextRight = findViewById(R.id.tv_checkbox_code_new_pass);

        // For the "linghang" app id the checkbox and both agreement labels are centered vertically
        // in their RelativeLayout.
        if (ServiceProvider.get(UserCenterService.class).getAppId().equals("linghang")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) agreementCheckBox.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            agreementCheckBox.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams rightCheckBoxParams = (RelativeLayout.LayoutParams) agreementTextRight.getLayoutParams();
            rightCheckBoxParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            agreementTextRight.setLayoutParams(rightCheckBoxParams);

            RelativeLayout.LayoutParams agreementTextParams = (RelativeLayout.LayoutParams) agreementText.getLayoutParams();
            agreementTextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            agreementText.setLayoutParams(agreementTextParams);
        }

        // The box is unchecked before the listener is attached, so this reset cannot trigger an
        // auto-send.
        agreementCheckBox.setChecked(false);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{v, isChecked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3741, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Ticking the box with a complete number while the code layout is still hidden
                // sends a code right away.
                if (isChecked && verifyCodeLayout.getVisibility() != View.VISIBLE && phoneEdit.getText().toString().trim().length() == 13) {
                    trySendVerifyCode(true);
                }
            }
        });

        StatsLogger.logEvent(LogEvents.VIEW_INIT.eventId, statPageId);

        rootLayout = findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(this);

        loginButton = findViewById(R.id.login_button);
        // With grade selection on, the button text is replaced and SKU data is requested early.
        // fetchUserInfo and onBackPressed call requestSkuData(null) again and branch on whether it
        // returns null.
        if (gradeSelectEnabled) {
            loginButton.config(loginButton.getConfig().setText("登录"));
            LoginRequestHelper.getInstance().requestSkuData(null);
        }
        loginButton.setCallback(new AbsCommitButton.CommitButtonCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onCommit() {
                // The mask and the login request start only when validateInput passes; onCommit
                // returns true whether or not they did.
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3742, new Class[0], Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                StatsLogger.logEvent(LogEvents.LOGIN_CLICK.eventId, statPageId);
                if (validateInput()) {
                    loadingMask.showMask(rootLayout);
                    loginWithVerifyCode();
                }
                return true;
            }
            @Override
            public void onSuccess(LiveUserInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3743, new Class[]{LiveUserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                loadingMask.hideMask();
            }

            @Override
            public void onFail(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3744, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                loadingMask.hideMask();
            }
        });

        // 验证码登录布局
        verifyCodeLayout = findViewById(R.id.lyt_verifycode);
    }

    /**
     * Toasts the error text only when both the error and its error code are present; anything else
     * is ignored.
     */
    private void showNetError(NetError error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3704, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        if (error != null && error.getErrorCode() != null) {
            showToast(error.getErrorCode().getErrorInfo());
        }
    }

    private void showToast(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3705, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.show(text);
    }

    /**
     * Reveals the code-entry section. It is called after a send succeeds or fails, and when a send
     * is held back by a running countdown.
     */
    private void showVerifyCodeLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLogger.e("afterTextChanged", "自动发送验证码完成");
        verifyCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Wires both input fields. Each text watcher toggles its hint and clear button and pushes the
     * current number and code into loginButton.setData. The focus listeners show a clear button
     * only while its field is focused and non-empty.
     */
    private void bindTextWatchers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3713, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 添加手机号格式监听
        phoneEdit.addTextChangedListener(new PhoneNumberFormatWatcher(phoneEdit) {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3732, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.afterTextChanged(s);
                String userName = s == null ? null : s.toString();
                if (userName == null || userName.length() == 0) {//没输入的时候或者输入完了删除
                    clearPhoneButton.setVisibility(View.GONE);
                    phoneHint.setVisibility(View.VISIBLE);
                } else {//正在输入的时候
                    phoneHint.setVisibility(View.GONE);
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
                // tag follows the phone text on every edit. restoreVerifyCodeCountdown compares
                // against it, onResume writes it back into the field, and the password screen
                // receives it.
                String phoneNumber = phoneEdit.getText().toString().trim();
                if (phoneNumber.length() == 13) {
                    tag = phoneNumber;
                    // Enabled whenever the number is complete, even during a countdown, where the
                    // next tick disables it again; trySendVerifyCode still refuses to send until
                    // countdownFinished.
                    sendCodeButton.setEnabled(true);
                    // With a valid number and the box ticked, focus moves to the code field and
                    // the phone clear button is hidden.
                    if (checkPhoneNumber(false) && agreementCheckBox.isChecked()) {
                        codeEdit.requestFocus();
                        showSoftInput(codeEdit);
                        codeEdit.setCursorVisible(true);
                        clearPhoneButton.setVisibility(View.GONE);
                    }

                    // The flag is consumed before the retry, so one completed number triggers at
                    // most one retry. For example "234 5678 9012" is 13 characters but starts with
                    // 2 once stripped, so trySendVerifyCode re-arms the flag.
                    if (pendingAutoSend) {
                        pendingAutoSend = false;
                        trySendVerifyCode(true);
                    }
                } else {
                    tag = phoneNumber;
                    sendCodeButton.setEnabled(false);
                }
                if (loginButton != null) {
                    loginButton.setData(phoneNumber, codeEdit.getText().toString(), null);
                }
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, hasFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3733, new Class[]{View.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                EditText editText = (EditText) v;
                if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {//已输入值
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3734, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                String userName = s == null ? null : s.toString();
                if (userName == null || userName.length() == 0) {//没输入的时候或者输入完了删除
                    clearCodeButton.setVisibility(View.GONE);
                    codeHint.setVisibility(View.VISIBLE);
                } else {//正在输入的时候
                    codeHint.setVisibility(View.GONE);
                    clearCodeButton.setVisibility(View.VISIBLE);
                }
                if (loginButton != null) {
                    loginButton.setData(phoneEdit.getText().toString(), userName, null);
                }
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, hasFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3735, new Class[]{View.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                EditText editText = (EditText) v;
                if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {//已输入值
                    clearCodeButton.setVisibility(View.VISIBLE);
                } else {
                    clearCodeButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Applies the launch flags to the back button, its icon and swipe-back, and fills the
     * agreement text with clickable links. The watchers are bound before any text is set, so the
     * setText calls here and in onResume reach them. An empty tag arms pendingAutoSend and hides
     * the code section; otherwise the tag is written into the phone field with the cursor at the
     * end and the code section shown.
     */
    private void setupContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3692, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (showBack) {
            backButton.setVisibility(View.VISIBLE);
            setSwapBackEnabled(true);
        } else {
            backButton.setVisibility(View.GONE);
            setSwapBackEnabled(false);
        }
        backButton.setImageResource(showArrowOrX ? 2131233306 : 2131233564);

        agreementText.setText(LoginAgreementText.buildAgreementText(activity));
        agreementText.setMovementMethod(LoginAgreementText.AgreementLinkHelper.getInstance());
        bindTextWatchers();
        pendingAutoSend = TextUtils.isEmpty(tag);
        if (pendingAutoSend) {
            verifyCodeLayout.setVisibility(View.GONE);
        } else {
            phoneEdit.setText(tag);
            phoneEdit.setSelection(phoneEdit.getText().length());
            verifyCodeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finishes through finishLogin(false), so the success toast is shown and RESULT_OK is set.
     */
    final void finishWithoutResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        finishLogin(false);
    }

    /**
     * Resets the count to 60, marks it running and posts an immediate tick, so the button shows 59
     * without waiting a second.
     */
    private void startCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3701, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        countdownSeconds = 60;
        countdownFinished = false;
        countdownHandler.sendEmptyMessageDelayed(0, 0);
    }

    @Override
    public void onLoginSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3714, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ServiceProvider.get(ImpService.class).requestCubeAd(new ImpService.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void open(String uri) {
                if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 3737, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                finishLogin(true);
            }

            @Override
            public void close(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 3736, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                finishWithoutResult();
            }

            @Override
            public void onError(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3738, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                finishWithoutResult();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 3695, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When toIndex is set and this is the only activity, going back first opens the index screen,
     * or the grade page when grade selection is on, the preference flag is off and SKU data is
     * present. Then showSkip sends the user to the home screen through a home intent instead of
     * closing, and otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3690, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (toIndex && ServiceProvider.get(IActivityLifecycleListener.class).getActivityList().size() == 1) {
            if (LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE) ||
                    !gradeSelectEnabled || LoginRequestHelper.getInstance().requestSkuData(null) == null) {
                startActivity(ServiceProvider.get(IndexService.class).createLiveIntent(activity));
            } else {
                gotoGradeSelect();
            }
        }
        if (showSkip) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3697, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back_btn) {
            StatsLogger.logEvent(LogEvents.BACK_CLICK.eventId, statPageId);
            onBackPressed();
        } else if (id == R.id.number_clear_btn) {
            phoneEdit.setText("");
        } else if (id == R.id.code_clear_btn) {
            codeEdit.setText("");
        } else if (id == R.id.send_code_btn) {
            trySendVerifyCode(true);
        } else if (id == R.id.password_button) {
            StatsLogger.logEvent(LogEvents.PASSWORD_LOGIN_CLICK.eventId, statPageId);
            // Passes the current number and the toIndex and fromFe flags so the password screen
            // starts from the same state.
            startActivity(
                    LoginPasswordNewActivity.createIntent(activity, tag, toIndex, fromFe));
        } else if (id == R.id.root_layout) {
            // 点击空白处收起键盘
            try {
                // Both fields lose focus and their visible cursor as well as the keyboard; any
                // exception is only printed.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                phoneEdit.clearFocus();
                phoneEdit.setCursorVisible(false);

                imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
                codeEdit.clearFocus();
                codeEdit.setCursorVisible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Launch intent with no extras, so every flag keeps its default.
     */
    public static Intent createIntent(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3682, new Class[]{Context.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        return new Intent(context, LoginVerifyCodeNewActivity.class);
    }

    /**
     * Delegates with a null "fr", which loginWithVerifyCode later turns into an empty string.
     */
    public static Intent createSkipIntent(Context context, boolean showSkip) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, showSkip ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 3683, new Class[]{Context.class, boolean.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        return createSkipIntent(context, showSkip, null);
    }

    /**
     * Full launch intent; SHOW_BACK and SHOW_ARROW_OR_X are not set, so those fields stay false.
     */
    public static Intent createIntent(Context context, boolean toIndex, boolean showSkip, String showFr, boolean fromFe) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, toIndex ? (byte) 1 : (byte) 0, showSkip ? (byte) 1 : (byte) 0, showFr, fromFe ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 3685, new Class[]{Context.class, boolean.class, boolean.class, String.class, boolean.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(context, LoginVerifyCodeNewActivity.class);
        intent.putExtra("TO_INDEX", toIndex);
        intent.putExtra("SHOW_SKIP", showSkip);
        intent.putExtra("fr", showFr);
        intent.putExtra("FROM_FE", fromFe);
        return intent;
    }

    /**
     * Sets only SHOW_SKIP and "fr"; TO_INDEX and FROM_FE keep their defaults.
     */
    public static Intent createSkipIntent(Context context, boolean showSkip, String showFr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, showSkip ? (byte) 1 : (byte) 0, showFr}, null, changeQuickRedirect, true, 3684, new Class[]{Context.class, boolean.class, String.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(context, LoginVerifyCodeNewActivity.class);
        intent.putExtra("SHOW_SKIP", showSkip);
        intent.putExtra("fr", showFr);
        return intent;
    }

    /**
     * Sets only SHOW_BACK, which makes setupContent show the back button and enable swipe-back.
     */
    public static Intent createBackIntent(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3686, new Class[]{Context.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(context, LoginVerifyCodeNewActivity.class);
        intent.putExtra("SHOW_BACK", true);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets a fullscreen, untitled window before the layout is inflated, since
        // requestWindowFeature has to come before setContentView. Restoring the countdown comes
        // after initView because refreshCountdownText uses sendCodeButton and phoneEdit. Finally
        // the login-info service receives the agreement checkbox.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3687, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(2131558490);

        readIntentExtras(getIntent());
        initView();
        setupContent();
        restoreVerifyCodeCountdown();
        ServiceProvider.get(ILoginInfoCallBack.class).getTryTip(this, agreementCheckBox);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3696, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Dropping pending messages stops the countdown loop from touching this destroyed screen;
        // the static seconds value is left as it was.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        // Rewrites the phone field from tag on every resume. This runs the phone watcher again,
        // which can fire a pending auto-send, then puts the cursor at the end and moves focus to
        // the right field.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3688, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();

        AppLogger.e("setDataAndListener", "传入参数手机号:" + tag);
        phoneEdit.setText(tag);
        CharSequence text = phoneEdit.getText();
        phoneEdit.setSelection(text.length());
        focusNextInput();
        StatsLogger.logEvent(LogEvents.PAGE_SHOW.eventId, statPageId);
    }

    /**
     * Repaints the send button from countdownSeconds. At zero or below it marks the countdown
     * finished, enables the button only for a 13-character number and shows the idle label;
     * otherwise it disables the button and formats the remaining seconds into the countdown label.
     */
    public void refreshCountdownText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3702, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (countdownSeconds <= 0) {
            countdownFinished = true;
            String phoneNumber = phoneEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 13) {
                sendCodeButton.setEnabled(true);
            } else {
                sendCodeButton.setEnabled(false);
            }
            sendCodeButton.setText(getResources().getString(2131821870));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(String.format(getResources().getString(2131821865), countdownSeconds));
        }
    }
}
