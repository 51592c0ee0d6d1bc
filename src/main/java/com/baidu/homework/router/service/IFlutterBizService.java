package com.baidu.homework.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/** What the Flutter settings and profile pages ask of the native app. */
public interface IFlutterBizService extends IProvider {
    boolean isPushSwitchOpened(Context context);

    String getUserInfoGatherUrl();

    String getThirdSharedUrl();

    Intent getSchoolChooseIntent(Context context);

    void evaluateApp(Activity activity);

    /** type 1 nickname, 2 sex, 3 class. */
    void showDialogByType(Activity activity, int type, IFlutterModifyCallback callback);

    /** The new avatar and its review state. */
    void updateAvatar(String avatarUrl, String pid, int avatarChecking);

    String getAboutAgreementData();

    String getAboutRecordData();

    String getPrivacySettingsData();

    void openPrivacySet(Activity activity);

    void openPushSwitch(Activity activity);

    void goSystemSetting(Context context);

    void handleLogout(Activity activity, IFlutterLogoutCallback callback);

    boolean isShowMessagePushOn();

    boolean isShowEyeProtection();

    boolean isShowWriteReviewOn();

    boolean isShowBindPhoneOn();

    boolean isShowPayOn();

    boolean isShowFixToolOn();

    boolean isShowCheckNewVersionOn();

    boolean isShowDebuggerOn();

    boolean needSetPasswrd();

    void submitModifyPasswrdSuccess();
}
