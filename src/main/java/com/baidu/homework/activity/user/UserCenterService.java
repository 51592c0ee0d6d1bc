package com.baidu.homework.activity.user;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * What the user-centre and login screens ask of the host app: its id, the addresses of its
 * agreements, which settings entries it offers, and its statistics.
 */
public interface UserCenterService extends IProvider {
    String getUserServiceUrl();

    String getQualificationUrl();

    String getUserPrivacyUrl();

    String getTrainingProtocolUrl();

    String getChildPrivacyUrl();

    String getThirdSharedUrl();

    String getUserInfoGatherUrl();

    /** The youth-guard dialog's text. */
    String getBelveNiaText();

    boolean isAdaptPad();

    boolean isShowBindPhoneOn();

    boolean isShowMessagePushOn();

    boolean isShowPasswordEntrance();

    boolean isShowCheckNewVersionOn();

    boolean isShowPayOn();

    boolean isShowWriteReviewOn();

    boolean isShowFixToolOn();

    boolean isShowEyeProtection();

    void onNlogStatEvent(String appKey, String key, String event, String label, String extra, String... values);

    String getAppId();
}
