/*
 * Startup checks around the privacy agreement. shouldShowPrivacyTip combines stored agree flags
 * from two preference stores and the live-common store. isPrivacyUpdateNeeded compares the version
 * the user last accepted with the latest version in a cached privacy response, and
 * recordPrivacyVersion stores that latest version so the update check turns false.
 * showPrivacyDialog shows PrivacyPermissionTip and routes its outcomes either to the caller's
 * agree callback or to ending the process.
 */
package com.baidu.homework.base;

import android.app.Activity;

import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.net.model.v1.PrivacyNotice;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.AppRuntime;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.privacypermissions.PrivacyPermissionTip;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.autoprintlog.AutoPrintLog;

import app.config2.LiveCommonHelper;
import app.prefs3.PrefsFacade;
import belvenia.BelveNiaDialog;

/**
 * 启动流程中使用的检查方法
 */
public class PrivacyCheckUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static logging.Logger2 logger = new logging.Logger2("InitPermissionCheckUtils", true);
    public static String[] requiredPermissions = ZybApplication.getEmptyStrings();

    public static boolean shouldShowPrivacyTip() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5017, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        CommonPreference key = CommonPreference.KEY_PRIVACY_TIP;
        // PrefsFacade is checked first; the older PreferenceUtils store is read only if
        // PrefsFacade holds no true flag.
        boolean isPrivacyTipClickedYet = PrefsFacade.getBooleanDirect(key.toString());
        if (!isPrivacyTipClickedYet) {
            isPrivacyTipClickedYet = PreferenceUtils.getBoolean(key);
            // A true flag from the old store is copied into PrefsFacade, so later calls stop at
            // the first read.
            if (isPrivacyTipClickedYet) {
                PrefsFacade.putBooleanApply(key.toString(), true);
            }
        }
        // 直播公共库中隐私弹窗是否已同意
        boolean agreepermission = false;
        // The live-common flag is read only when LiveCommonHelper has an application; otherwise it
        // stays false.
        if (LiveCommonHelper.getApplication() != null) {
            agreepermission = LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_PRIVACY_TIP);
        }
        // The tip shows only when no store records agreement; any one true flag suppresses it.
        return !isPrivacyTipClickedYet && !agreepermission;
    }

    public static boolean isPrivacyUpdateNeeded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5018, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long currentPrivacyVersion = PrefsFacade.getLong(CommonPreference.KEY_CURRENT_PRIVACY_VERSION.name());
        PrivacyNotice privacyNoticeInfo = null;
        // A parse failure is logged and leaves privacyNoticeInfo null, which makes the method
        // return false; Gson also returns null for a null or empty string.
        try {
            privacyNoticeInfo = AppRuntime.getGson()
                    .fromJson(PrefsFacade.getString(CommonPreference.KEY_LATEST_PRIVACY_RESPONSE.name()), PrivacyNotice.class);
        } catch (Exception e) {
            logger.e("needShowUserPrivacyUpdate", e.toString());
        }
        // Example: an accepted version of 3 and a latest version of 5 give true; once
        // recordPrivacyVersion stores 5, the same response gives false.
        return privacyNoticeInfo != null && currentPrivacyVersion < privacyNoticeInfo.privacyLatestVc;
    }

    public static void recordPrivacyVersion() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5019, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PrivacyNotice privacyNoticeInfo = null;
        try {
            privacyNoticeInfo = AppRuntime.getGson()
                    .fromJson(PrefsFacade.getString(CommonPreference.KEY_LATEST_PRIVACY_RESPONSE.name()), PrivacyNotice.class);
        } catch (Exception e) {
            logger.e("needShowUserPrivacyUpdate", e.toString());
        }
        // Nothing is written when the cached response is missing or cannot be parsed, so the
        // stored version keeps its old value.
        if (privacyNoticeInfo != null) {
            PrefsFacade.putLongApply(CommonPreference.KEY_CURRENT_PRIVACY_VERSION.name(), privacyNoticeInfo.privacyLatestVc);
        }
    }

    /**
     * 显示隐私协议弹窗
     */
    @AutoPrintLog
    public static void showPrivacyDialog(final Activity activity,
            final Callback2 agreedCallback, final Callback2 backCallback) {
        // Returns at once when a patch handles the call, so no dialog is shown in that case.
        if (PatchProxy.proxy(new Object[]{activity, agreedCallback, backCallback}, null, changeQuickRedirect, true, 5015, new Class[]{Activity.class,
                Callback2.class, Callback2.class}, Void.TYPE).isSupported) {
            return;
        }
        // agreedCallback can run from onConfirm, onAgreed and onResult(true), so callers should
        // expect it from any of these paths.
        PrivacyPermissionTip.checkAndShow(activity, null, new PrivacyPermissionTip.PrivacyTipCallbackAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5021, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                agreedCallback.call();
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5024, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Cancelling kills the app's own process, so the caller gets no callback for this
                // outcome.
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            //拒绝时触发
            @Override
            public void onAgreeRequired() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5023, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Declining opens BelveNiaDialog. Its right button carries on as if the user had
                // agreed.
                BelveNiaDialog.showDialog(activity, new BelveNiaDialog.DefaultRightClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void rightClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5025, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        onAgreed();
                    }
                });
            }

            //同意后触发
            @Override
            public void onAgreed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5022, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                agreedCallback.call();
            }

            @Override
            public void onResult(boolean agreed) {
                if (PatchProxy.proxy(new Object[]{new Byte(agreed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5020, new Class[]{
                        boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The adapter's own onResult runs first, before the agree callback.
                super.onResult(agreed);
                // A false result calls nothing here, so the caller receives no call for it.
                if (agreed) {
                    agreedCallback.call();
                }
            }
        }, false);
    }
}
