/*
 * Runs when the one-tap login page closes: it clears the stored Flutter-login-failed flag, opens
 * the main page and, for users who have not agreed to the teenager tips, requests the Cube splash
 * ad. The callback is never invoked, so nothing is returned to Flutter.
 */
package com.syronix.airclass.flutter.action.login;

import android.app.Activity;

import com.baidu.homework.activity.live.helper.LivePreference;
import com.baidu.homework.common.utils.PreferenceUtils;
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
 * 极光一键登录页面关闭时触发，直接进入首页
 */
public class FalconJgPageCloseEventAction implements JsonActionHandler {
    logging.Logger2 logger = new logging.Logger2("flutterLogin", true);

    private static void openMainPage(Activity activity) {
        // Starts the index screen only if it does not exist yet; otherwise it posts a
        // FlutterPageEvent instead of starting a second index activity.
        if (!ServiceProvider.get(IndexService.class).isIndexCreated()) {
            activity.startActivity(ServiceProvider.get(IndexService.class).createLiveIntent(activity));
        } else {
            MessageSender.sendSafely(new FlutterPageEvent());
        }
    }

    @Override
    public void handle(Activity activity, JSONObject data, FalconReturnCallback callback) {

        logger.e("closeJGPage", "flutter页面关闭的Action");

        // The flag is cleared on every close, before the main page is opened.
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
            // Only the open event is logged; close and error are ignored, and the ad request
            // cannot affect navigation, which has already happened.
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
