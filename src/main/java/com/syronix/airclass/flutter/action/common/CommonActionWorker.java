/*
 * Routes named actions from the Flutter side to native handlers and answers each one through the
 * supplied FalconReturnCallback. handleAction compares the action string with the value of each
 * FalconActionName or FalconUserActionName constant in turn. A matching branch either builds a
 * small JSONObject itself or passes the current top activity, the arguments and the callback to a
 * dedicated action object. Any exception thrown inside a branch is caught and logged here instead
 * of reaching the caller, so in that case the callback may never be invoked.
 */
package com.syronix.airclass.flutter.action.common;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.homework.activity.live.helper.AssetPathResolver;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.router.service.IFlutterBizService;
import com.falcon_action_center.FalconActionConstants;
import com.falcon_action_center.FalconActionWorker;
import com.falcon_action_center.FalconReturnCallback;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.flutter.action.login.ScaleFactors;
import com.syronix.airclass.flutter.activity.YKFlutterBaseActivity;
import com.syronix.airclass.flutter.utils.FlutterLogger;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import org.json.JSONObject;

import app.config2.LiveCommonHelper;

public class CommonActionWorker implements FalconActionWorker {
    /**
     * Static redirect passed to every PatchProxy.proxy call in this class; when the proxy reports
     * isSupported, the method returns at once and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getWorkerType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17446, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns the COMMON worker type's string value, which identifies this worker to the
        // action center.
        return FalconActionConstants.WorkerType.COMMON.getValue();
    }

    @Override
    public void handleAction(String action, @NonNull JSONObject actionArgs, @NonNull FalconReturnCallback callback) {
        if (PatchProxy.proxy(new Object[]{action, actionArgs, callback}, this, changeQuickRedirect, false, 17447, new Class[]{String.class, JSONObject.class, FalconReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The top activity is fetched once before dispatch and shared by all branches, so branches
        // such as CLOSE_FLUTTER_PAGE act on whatever activity is on top at that moment.
        Activity activity = AppInitializer.getTopActivity2();
        try {
            // Matching uses action.equals, so a null action throws a NullPointerException that the
            // catch below logs; branches are tested in order, and the first constant whose value
            // matches wins.
            if (action.equals(FalconActionName.ZBK_ROUTER.getValue())) {
                new FalconRouterAction().handle(activity, actionArgs, callback);
            } else if (action.equals(FalconActionName.IS_LOGIN.getValue())) {
                //判断当前用户是否登录
                boolean isLogin = ServiceProvider.get(UserService.class).isLogin();
                // is_login is sent as the integer 1 or 0, while is_tablet below is sent as a JSON
                // boolean.
                JSONObject isLoginResult = new JSONObject();
                isLoginResult.put("is_login", isLogin ? 1 : 0);
                callback.onResult(isLoginResult);
            } else if (action.equals(FalconActionName.IS_TABLET_DEVICE.getValue())) {
                //判断当前是pad还是手机设备
                boolean isPad = ScreenUtils.isTablet(activity);
                JSONObject isPadResult = new JSONObject();
                isPadResult.put("is_tablet", isPad);
                callback.onResult(isPadResult);
            } else if (action.equals(FalconActionName.HTTP_REQUEST.getValue())) {
                // The HTTP request is delegated in full, and that helper decides when the callback
                // is answered.
                new FalconCommonHttpRequestAction().postRequest(activity, actionArgs, callback);
            } else if (action.equals(FalconActionName.ARC_LOG.getValue())) {
                // 处理arc上报
                LogAction logAction = new LogAction();
                logAction.logMessage(activity, actionArgs, callback);
            } else if (action.equals(FalconActionName.NLOG_STAT.getValue())) {
                // 直接调用上报组件
                new FalconStatAction().handle(activity, actionArgs, callback);
            } else if (action.equals(FalconActionName.GET_REFRESH_RATE.getValue())) {
                // 获取当前设备刷新率
                new FalconGetRefreshRateAction().handle(activity, actionArgs, callback);
            } else if (action.equals(FalconUserActionName.GET_APP_INFORMATION.getValue())) {
                // 获取应用的信息
                new FalconGetAppInfoAction().handle(activity, actionArgs, callback);
            } else if (action.equals(FalconUserActionName.GET_USER_INFO.getValue())) {
                // The profile lookup and the reply are both handled by UserInfoAction.
                new UserInfoAction().sendUserInfo(activity, actionArgs, callback);
            } else if (action.equals(FalconUserActionName.GO_TO_LOGIN.getValue())) {
                // The callback gets an empty object right after login(activity) returns, so it
                // carries no login outcome.
                ServiceProvider.get(UserService.class).login(activity);
                callback.onResult(new JSONObject());
            } else if (action.equals(FalconUserActionName.REFRESH_USER_INFO.getValue())) {
                // 刷新用户信息
                new FalconRefreshUserInfoAction().handle(activity, actionArgs, callback);
            } else if (action.equals(FalconUserActionName.OPEN_URL_IN_BROWSER.getValue())) {
                // 在浏览器中打开一个url
                new FalconOpenUrlAction().handle(activity, actionArgs, callback);
            } else if (action.equals(FalconUserActionName.OPEN_URL_IN_WEBVIEW.getValue())) {
                // 在webview中打开H5页
                new OpenWebPageAction().openWebPage(activity, actionArgs, callback);
            } else if (action.equals(FalconUserActionName.GET_ABOUT_DATA.getValue())) {
                // 请求关于页面的数据
                JSONObject result = new JSONObject();
                // Both about-page values come from IFlutterBizService and are put into the result
                // unchanged.
                result.put("agreement", ServiceProvider.get(IFlutterBizService.class).getAboutAgreementData());
                result.put("record", ServiceProvider.get(IFlutterBizService.class).getAboutRecordData());
                callback.onResult(result);
            } else if (action.equals(FalconActionName.CLOSE_FLUTTER_PAGE.getValue())) {
                // 关闭当前flutter页面
                activity.finish();
                // The acknowledgement is sent after finish has been requested on the top activity.
                callback.onResult(new JSONObject());
            } else if (action.equals(FalconUserActionName.GO_BACK.getValue())) {
                // Flutter回退按钮调用点击回退返回到上一级页面
                if (activity instanceof FlutterBoostActivity || activity instanceof YKFlutterBaseActivity) {
                    // Only Flutter container activities are finished, and this branch sends no
                    // callback whether or not the activity matched.
                    activity.finish();
                }
            } else if (action.equals(FalconUserActionName.MODIFY_NICKNAME_SUCCESS_NOTI.getValue())) {
                // 发送修改昵称成功后的通知
                new FalconModifyNickSuccessAction().modifyNick(activity, actionArgs, callback);
            } else if (action.equals(FalconUserActionName.MODIFY_AVATAR.getValue())) {
                new FalconModifyUserAvatarAction().handleAvatarRequest(activity, actionArgs, callback);
            } else if (action.equals(FalconUserActionName.GET_PHOTO.getValue())
                    || action.equals(FalconUserActionName.GET_CAMERA.getValue())) {
                // 从相册或者拍照获取图片的action不做处理
            } else if (action.equals(FalconUserActionName.GET_CURRENT_PAGE_PATH.getValue())) {
                // 获取当前页面的路由
                if (activity instanceof YKFlutterBaseActivity) {
                    // A result is sent only when the top activity is a YKFlutterBaseActivity;
                    // otherwise the request gets no answer.
                    JSONObject result = new JSONObject();
                    result.put("current_path", ((YKFlutterBaseActivity) activity).getFullUrl());
                    callback.onResult(result);
                }
            } else if (action.equals(FalconUserActionName.GET_PLATFORM_HOST.getValue())) {
                // 获取Flutter需要的平台的host值
                JSONObject result = new JSONObject();
                // The host comes from LiveCommonHelper.getHost3 at call time and is not cached
                // here.
                result.put("host", LiveCommonHelper.getHost3());
                callback.onResult(result);
            } else if (action.equals(FalconActionName.SHOW_TOAST_MESSAGE.getValue())) {
                // 由native给用户显示toast信息
                new ScaleFactors().showToast(activity, actionArgs, callback);
            } else if (action.equals(FalconActionName.NETWORK_STATUS.getValue())) {
                // 获取当前手机的网络状况
                int networkStatus = AssetPathResolver.getNetworkStatus(AppInitializer.getApplication());
                JSONObject result = new JSONObject();
                // Any nonzero status collapses to 1, so the Flutter side only learns whether a
                // network is present; for example, a status of 2 is sent as 1.
                if (networkStatus == 0) {
                    result.put("network_status", 0);// 0表示无网络
                } else {
                    result.put("network_status", 1);// 1表示有网络
                }
                callback.onResult(result);
            } else if (action.equals(FalconActionName.OPERATE_LOCAL_STORAGE.getValue())) {
                new FalconLocalStorageAction().handle(activity, actionArgs, callback);
            } else if (action.equals(FalconActionName.GET_SERVICE_TIME.getValue())) {
                // 获取当前的服务端时间
                long serviceTime = DateUtils.getApproximateServerTimeMillis();
                JSONObject result = new JSONObject();
                // The value is an approximate server time in milliseconds, sent as a JSON long.
                result.put("service_time", serviceTime);
                callback.onResult(result);
            } else {
                // An unknown action is only logged and never gets a callback, so the caller
                // receives no result.
                FlutterLogger.log("==falcon", "FalconActionWorkerCommon 没有该action :" + action + " actionArgs:" + actionArgs);
            }
        } catch (Exception e) {
            // The stack trace is printed and also logged in full; no callback is sent from here,
            // so a failed action leaves the caller without a result.
            e.printStackTrace();
            FlutterLogger.log("==falcon", "FalconActionWorkerCommon action执行异常:" + Log.getStackTraceString(e));
        }
    }
}
