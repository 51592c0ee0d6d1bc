/*
 * Logs in with a phone number and password and reports the result to the caller as JSON. handle
 * keeps the callback in a field and passes the parameters to loginWithPhone. loginWithPhone sends
 * the twice-hashed password, saves the returned session and then calls fetchUserInfo. A loaded
 * profile is stored and ends in sendSuccess with code 200. A failure at either request goes
 * through handleLoginError, which sends the server's error number and message through sendResult.
 */
package com.syronix.airclass.flutter.action.login;

import android.app.Activity;

import bridge.JsonActionHandler;
import events.LogEvents;
import app.stats2.StatsLogger;

import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.baidu.homework.activity.user.passport.UserSessionManager;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.utils.TextUtil;
import com.falcon_action_center.FalconReturnCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.api.ApiCore;
import com.dradenor.api.entity.CommonStatus;
import com.dradenor.gson.GsonUtils;

import org.json.JSONObject;

public class FalconLoginWithPwdAction implements JsonActionHandler {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Shared by every reply path. A second handle call on the same instance before the first
    * finishes replaces it, so both results then go to the newer callback.
    */
   FalconReturnCallback callback;
   
   private void fetchUserInfo(Activity context) {
      if(!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17559, new Class[]{Activity.class}, Void.TYPE).isSupported) {
         Net.post(context, LiveUserInfo.Input.buildInput(), new LiveUserInfoSuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onResponse(LiveUserInfo response) {
               if(!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17567, new Class[]{LiveUserInfo.class}, Void.TYPE).isSupported) {
                  super.onResponse(response);
                  StatsLogger.logEvent(LogEvents.loginPage.eventName, "YK_N310");
                  ServiceProvider.get(UserService.class).setUser(response);
                  ServiceProvider.get(UserService.class).onLoginStatusChange(true);
                  ServiceProvider.get(ILoginLiveCommonPreference.class).setSaveExistUser(response.uid + "");
                  ServiceProvider.get(ILoginLiveCommonPreference.class).get_KEY_LIVE_USER_LOGIN_STATE();
                  // The saved phone-password value is cleared to an empty string once the profile
                  // is stored.
                  ServiceProvider.get(ILoginLiveCommonPreference.class).set_KEY_SAVE_PHONE_PASSWORD_NUM("");
                  sendSuccess();

               }
            }
         }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onErrorResponse(NetError error) {
               if(!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 17569, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                  // Logout comes before the error reply, so the session saved by loginWithPhone is
                  // dropped when the profile fetch fails.
                  ServiceProvider.get(UserService.class).logout(true);
                  handleLoginError(error);
               }
            }
         });
      }
   }
   
   private void handleLoginError(NetError error) {
      if(!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 17558, new Class[]{NetError.class}, Void.TYPE).isSupported) {
         ErrorCode errorCode = error.getErrorCode();
         String errorInfo = errorCode.getErrorInfo();
         // An empty errorInfo, or one that contains the wrong-password text, is replaced by the
         // generic account-or-password message. Any other server text passes through unchanged,
         // together with its errorNo.
         if(TextUtil.isEmpty(errorInfo) || errorInfo.contains("密码错误")) {
            errorInfo = "账号或密码错误";
         }

         this.sendResult(errorCode.getErrorNo(), errorInfo);

      }
   }
   
   private void loginWithPhone(final Activity context, final String phone, String password) {
      if (!PatchProxy.proxy(new Object[]{context, phone, password}, this, changeQuickRedirect, false, 17557, new Class[]{Activity.class, String.class, String.class}, Void.TYPE).isSupported) {
         // The password is MD5-hashed and then the hash is hashed again before sending. The phone
         // number is sent as given.
         ApiCore.getInstance().sessionLogin(context, phone, TextUtil.md5(TextUtil.md5(password)), new ResultCallback<CommonStatus>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(CommonStatus status) {
               if(!PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 17564, new Class[]{CommonStatus.class}, Void.TYPE).isSupported) {
                  // The register state is cleared and the phone number is saved before the session
                  // is stored and the profile is requested.
                  ServiceProvider.get(ILoginLiveCommonPreference.class).set_KEY_LIVE_USER_REGISTER_STATE(false);
                  ServiceProvider.get(PreferenceService.class).setPhoneNum(phone);
                  // 保存session
                  (UserSessionManager.getInstance()).saveSession(status.result);
                  // 获取用户信息
                  fetchUserInfo(context);
               }
            }
         }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onErrorResponse(NetError error) {
               if(!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 17566, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                  // No logout here, because a session is saved only in the success callback above.
                  handleLoginError(error);
               }
            }
         });
      }
   }
   
   @Override
   public void handle(Activity context, JSONObject params, FalconReturnCallback callback) {
      String phoneNum;
      String password;
      if(!PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 17556, new Class[]{Activity.class, JSONObject.class, FalconReturnCallback.class}, Void.TYPE).isSupported) {
         try {
            // The callback is stored before the null check so that the 400 replies below can reach
            // it.
            this.callback = callback;
            if(params == null) {
               this.sendResult(400, "action错误");
            } else {
               // optString returns an empty string for a missing key, so absent fields are still
               // sent to the server instead of failing here.
               phoneNum = params.optString("phoneNum");
               password = params.optString("password");
               this.loginWithPhone(context, phoneNum, password);
            }
         } catch (Exception e) {
            // This catches only what is thrown while handle itself runs. Later failures arrive
            // through the error listeners.
            this.sendResult(400, "action错误");
         }

      }
   }
   
   void sendResult(int code, String msg) {
      if(!PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 17560, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
         // With no stored callback, the result is dropped.
         if(this.callback != null) {
            // The ReturnData is turned into JSON with Gson and parsed back into a JSONObject. If
            // either step throws, the callback receives an empty object.
            FalconLoginWithVcAction.ReturnData returnData = new FalconLoginWithVcAction.ReturnData<>(code, msg);
            JSONObject json = new JSONObject();

            try {
               json = new JSONObject(GsonUtils.toJson(returnData));
            } catch (Exception e) {
               e.printStackTrace();
            }

            this.callback.onResult(json);
         }

      }
   }
   
   void sendSuccess() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17561, new Class[0], Void.TYPE).isSupported) {
         // This builds the same shape as sendResult, with code 200 and an empty msg.
         FalconLoginWithVcAction.ReturnData returnData = new FalconLoginWithVcAction.ReturnData<>(200, "");
         JSONObject json = new JSONObject();

         try {
            json = new JSONObject(GsonUtils.toJson(returnData));
         } catch (Exception e) {
            e.printStackTrace();
         }

         this.callback.onResult(json);

      }
   }

}
