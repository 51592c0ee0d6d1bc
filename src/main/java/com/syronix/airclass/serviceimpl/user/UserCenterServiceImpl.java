/*
 * Answers the user-center service with fixed values: page addresses, an age-confirmation prompt,
 * feature switches and app identifiers, none of which read stored state. The one method with
 * behaviour, onNlogStatEvent, first offers the call to PatchProxy through the static
 * changeQuickRedirect. When that reports unsupported, it forwards every argument unchanged to
 * StatLogger.logEvent. init does nothing, so callers need no particular call order.
 */
package com.syronix.airclass.serviceimpl.user;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.user.UserCenterService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.stat.StatLogger;

/**
 * Registered under this path so ARouter can hand out this implementation by path lookup.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/user/usercenterserviceimpl")
public class UserCenterServiceImpl implements UserCenterService {
    /**
     * Patch hook consulted only by onNlogStatEvent; the constant getters never read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getUserServiceUrl() {
        return "https://pages.example/p/user-service";
    }

    @Override
    public String getQualificationUrl() {
        return "https://pages.example/p/qualification";
    }

    @Override
    public String getUserPrivacyUrl() {
        return "https://pages.example/p/user-privacy";
    }

    @Override
    public String getTrainingProtocolUrl() {
        return "https://pages.example/p/training-protocol";
    }

    @Override
    public String getChildPrivacyUrl() {
        return "https://pages.example/p/child-privacy";
    }

    public String getPrivacyPolicySummaryUrl() {
        return "https://pages.example/p/privacy-summary";
    }

    @Override
    public String getThirdSharedUrl() {
        return "https://pages.example/p/third-shared";
    }

    @Override
    public String getUserInfoGatherUrl() {
        return "https://pages.example/p/user-info-gather";
    }

    @Override
    public String getBelveNiaText() {
        return "星光课堂非常重视对未成年人的保护，请确认您的年龄，便于平台基于个人信息保护政策，为您提供更加有效的保护措施。";
    }

    public boolean isUseUnionLogin() {
        return false;
    }

    public boolean isUseSilentLogin() {
        return false;
    }

    /**
     * The switches are fixed in code: pad adaptation, phone binding, password entry and payment
     * return true, and the other feature switches return false.
     */
    @Override
    public boolean isAdaptPad() {
        return true;
    }

    public boolean isShowLoginUnionTipsDialog() {
        return false;
    }

    @Override
    public boolean isShowBindPhoneOn() {
        return true;
    }

    @Override
    public boolean isShowMessagePushOn() {
        return false;
    }

    @Override
    public boolean isShowPasswordEntrance() {
        return true;
    }

    @Override
    public boolean isShowCheckNewVersionOn() {
        return false;
    }

    @Override
    public boolean isShowPayOn() {
        return true;
    }

    @Override
    public boolean isShowWriteReviewOn() {
        return false;
    }

    @Override
    public boolean isShowFixToolOn() {
        return false;
    }

    @Override
    public boolean isShowEyeProtection() {
        return false;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onNlogStatEvent(String appKey, String key, String event, String label, String extra, String... values) {
        // The varargs array travels as a single element of the Object array and is declared as
        // String[] in the type list; Void.TYPE is the same class as void.class.
        if (com.meituan.robust.PatchProxy.proxy(new Object[]{appKey, key, event, label, extra, values}, this, changeQuickRedirect, false, 21745, new Class[]{String.class, String.class, String.class, String.class, String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // values is still an array here, so StatLogger.logEvent receives the caller's extra values
        // as given.
        StatLogger.logEvent(appKey, key, event, label, extra, values);
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    public String getPlatform() {
        return "lsxqAPP";
    }

    public String getPackageName() {
        return "com.example.app";
    }
}
