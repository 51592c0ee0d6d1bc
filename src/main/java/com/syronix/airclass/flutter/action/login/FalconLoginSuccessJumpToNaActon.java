/*
 * Runs after a successful Flutter login to move to the native side: it clears the stored
 * Flutter-login-failed flag, shows a success toast, opens the main page and, if the user has not
 * agreed to the teenager tips, requests the Cube splash ad. The callback is never invoked.
 */
package com.syronix.airclass.flutter.action.login;

import android.app.Activity;

import com.baidu.homework.activity.live.helper.LivePreference;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.falcon_action_center.FalconReturnCallback;
import com.syronix.airclass.flutter.utils.FlutterPageEvent;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.imp.ImpService;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.user.UserService;

import app.event.MessageSender;
import bridge.JsonActionHandler;

import org.json.JSONObject;

/**
 * 登陆成功后，从Flutter界面跳转到原生界面
 */
public class FalconLoginSuccessJumpToNaActon implements JsonActionHandler {
    /**
     * A shared static logger, used here for the tips check and the ad-open event.
     */
    public static final logging.Logger2 logger = new logging.Logger2("loginFlutter", true);

    private static void openMainPage(Activity activity) {
        ToastUtil.showToastText("登录成功");
        // A new index activity is started only when none exists; otherwise a FlutterPageEvent is
        // posted instead.
        if (!ServiceProvider.get(IndexService.class).isIndexCreated()) {
            activity.startActivity(ServiceProvider.get(IndexService.class).createLiveIntent(activity));
        } else {
            MessageSender.sendSafely(new FlutterPageEvent());
        }
    }

    @Override
    public void handle(Activity activity, JSONObject data, FalconReturnCallback callback) {

        // The flag is cleared on every call, before the toast and the navigation.
        PreferenceUtils.setBoolean(LivePreference.KEY_FLUTTER_LOGIN_FAILED, false);

        //打开首页
        openMainPage(activity);

        //弹开屏广告
        /**
         * 如果用户未同意防沉迷弹窗  直接跳转Cube广告页 进行开屏广告的曝光
         */
        boolean hasAgreeTeenagerTips = ServiceProvider.get(UserService.class).hasAgreeTeenagerTips();
        logger.i("loginSuccess", "hasAgreeTeenagerTips:" + hasAgreeTeenagerTips);
        if (!hasAgreeTeenagerTips) {
            // The ad callbacks only log the open event; the request runs after navigation and its
            // outcome does not change it.
            ServiceProvider.get(ImpService.class).requestCubeAd(new ImpService.Callback() {
                @Override
                public void open(String result) {
                    logger.e("open", "打开了广告页");
                }

                @Override
                public void close(String result) {
                }

                @Override
                public void onError(String error) {
                }
            });
        }

    }
}
