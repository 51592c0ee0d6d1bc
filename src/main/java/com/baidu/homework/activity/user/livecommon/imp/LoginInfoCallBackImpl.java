package com.baidu.homework.activity.user.livecommon.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.util.ToastUtil;

/**
 * Keeps whether the account has a password (USE_VERIFY_CODE_LOGIN, read by logout), opens the
 * settings screen, and shows the agreement reminder once per app run.
 */
@Route(path = "/app/com/baidu/homework/activity/user/livecommon/imp/logininfocallbackimpl")
public class LoginInfoCallBackImpl implements ILoginInfoCallBack {
    private static boolean tipShown;

    @Override
    public void init(Context context) {
    }

    @Override
    public void getSetAccountIsSetPassword(boolean isSet) {
        // A user who logged in by SMS code and has no password is asked to set one before
        // logging out; a set password lifts that.
        PreferenceUtils.setBoolean(UserPreference.USE_VERIFY_CODE_LOGIN, !isSet);
    }

    @Override
    public void startUserMoreSettingActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        ARouter.getInstance().build("/app/setting/moresetting").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(activity);
    }

    @Override
    public void getTryTip(Activity activity, CheckBox agreementCheckBox) {
        if (activity == null || agreementCheckBox == null || agreementCheckBox.isChecked() || tipShown) {
            return;
        }
        tipShown = true;
        ToastUtil.showToastText("请阅读并勾选下方协议");
    }
}
