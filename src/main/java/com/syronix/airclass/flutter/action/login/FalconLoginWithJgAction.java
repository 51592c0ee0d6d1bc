/*
 * Runs a quick-login flow and reports the outcome to the caller as JSON. handle starts
 * QuickLoginManager.loginAuth, and loginResult receives the verify result. A non-empty zybss token
 * is saved as the session, and the isNewUser field is set before fetchUserInfo requests the user
 * profile. A stored profile ends in sendLoginSuccess. A null or tokenless verify result, an empty
 * profile or a request error ends in sendNotFound with code 404, and a request error also logs the
 * user out.
 */
package com.syronix.airclass.flutter.action.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import bridge.JsonActionHandler;
import config.AppContext;

import com.baidu.homework.activity.user.livecommon.imp.ILoginLiveCommonPreference;
import com.baidu.homework.activity.user.newpassport.util.QuickLoginManager;
import com.baidu.homework.activity.user.passport.UserSessionManager;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.LiveUserInfoSuccessListener;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.falcon_action_center.FalconReturnCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.UserService;
import com.dradenor.approve.QuickCallback;
import com.dradenor.approve.VerifyResult;
import com.dradenor.approve.YKLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FalconLoginWithJgAction implements JsonActionHandler {
   /**
    * Each method below checks this through PatchProxy.proxy and skips its own body when the proxy
    * reports isSupported.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
   
   /**
    * Set in loginResult and read later by sendLoginResult. It stays false until a verify result
    * carries a non-empty token and is never reset, so a reused instance keeps the last value.
    */
   boolean isNewUser = false;
   private void fetchUserInfo(Activity context, FalconReturnCallback callback) {
      if(!PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 17548, new Class[]{Activity.class, FalconReturnCallback.class}, Void.TYPE).isSupported) {
         LiveUserInfo.Input input = LiveUserInfo.Input.buildInput();
         // Posted with the application context, not the passed Activity. A response goes to the
         // first listener and a failure to the second.
         Net.post(AppContext.getApplication(), input, new LiveUserInfoSuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onResponse(LiveUserInfo response) {
               if(!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17553, new Class[]{LiveUserInfo.class}, Void.TYPE).isSupported) {
                  super.onResponse(response);
                  // A null profile is answered like a missing account, with code 404, and no login
                  // state is written.
                  if(response != null) {
                     // 正常登录
                     ServiceProvider.get(PreferenceService.class).setPhoneNum(response.phone);
                     // The user is stored before the login-status change is announced, and all of
                     // these writes happen before sendLoginSuccess, so they are in place when the
                     // caller gets code 200.
                     ServiceProvider.get(UserService.class).setUser(response);
                     ServiceProvider.get(UserService.class).onLoginStatusChange(true);
                     QuickLoginManager.clearPreLoginCache();
                     // The numeric uid is turned into its string form by concatenating it with an
                     // empty string.
                     ServiceProvider.get(ILoginLiveCommonPreference.class).setSaveExistUser(response.uid + "");
                     sendLoginSuccess(callback);

                  } else {
                     sendNotFound(callback);
                  }

                  
               }
            }
         }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onErrorResponse(NetError error) {
               if(!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 17555, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                  // The caller gets 404 first, and then the session saved in loginResult is
                  // dropped through logout(true).
                  sendNotFound(callback);
                  ServiceProvider.get(UserService.class).logout(true);

               }
            }
         });
      }
   }
   
   private void sendNotFound(FalconReturnCallback callback) {
      if(!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 17547, new Class[]{FalconReturnCallback.class}, Void.TYPE).isSupported) {
         JSONObject jo = new JSONObject();

         try {
            // A failed put only prints the trace, and the callback still receives the object.
            jo.put("code", 404);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         callback.onResult(jo);
      }
   }
   
   /**
    * Shows a success toast and reports code 200 with an empty msg, the stored isNewUser flag and
    * the given hasJumpToAd, for example {code:200, msg:"", isNewUser:true, hasJumpToAd:false}
    * after a new user's quick login.
    */
   private void sendLoginResult(FalconReturnCallback callback, boolean hasJumpToAd) {
      if(!PatchProxy.proxy(new Object[]{callback, Byte.valueOf(hasJumpToAd?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 17545, new Class[]{FalconReturnCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
         ToastUtil.showToastText("登录成功");
         JSONObject jo = new JSONObject();

         try {
            jo.put("code", 200);
            jo.put("msg", "");
            jo.put("isNewUser", this.isNewUser);
            jo.put("hasJumpToAd", hasJumpToAd);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         callback.onResult(jo);
      }
   }
   
   private void sendLoginSuccess(FalconReturnCallback callback) {
      if(!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 17546, new Class[]{FalconReturnCallback.class}, Void.TYPE).isSupported) {
         // On this path hasJumpToAd is always false.
         this.sendLoginResult(callback, false);

      }
   }
   
   @Override
   public void handle(Activity context, JSONObject params, final FalconReturnCallback callback) {
      if (!PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 17544, new Class[]{Activity.class, JSONObject.class, FalconReturnCallback.class}, Void.TYPE).isSupported) {
         // The empty string is passed through as the last argument. The outcome comes back in
         // loginResult.
         QuickLoginManager.loginAuth(AppInitializer.getApplication(), new QuickCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loginResult(VerifyResult verifyResult) {
               if(!PatchProxy.proxy(new Object[]{verifyResult}, this, changeQuickRedirect, false, 17552, new Class[]{VerifyResult.class}, Void.TYPE).isSupported) {
                  YKLog.i("Onepass#Login", "quickApprove loginResult>>>" + verifyResult);
                  // A null result and a result with an empty zybss both end in sendNotFound, so
                  // the caller gets 404 without any session being saved.
                  if (verifyResult != null) {
                     // the session token itself is not written to the logs
                     String showMsg = "验证结果 Zybss:" + (TextUtils.isEmpty(verifyResult.getZybss()) ? "" : "***") + "getContent" + verifyResult.getContent() + "getOperator" + verifyResult.getOperator() + "getSecureNum" + verifyResult.getSecureNum() + "getCode" + verifyResult.getCode() + "isNewUser:" + verifyResult.isNewUser();
                     Log.e("proLoginPhoneNum", showMsg);
                     YKLog.i("Onepass#Login", "quickApprove loginResult, " + showMsg);
                     String zybss = verifyResult.getZybss();
                     if (!TextUtils.isEmpty(zybss)) {
                        // This must be set before fetchUserInfo, because sendLoginResult reads the
                        // field when the profile arrives.
                        isNewUser = verifyResult.isNewUser();
                        UserSessionManager.getInstance().saveSession(zybss);
                        fetchUserInfo(AppInitializer.getTopActivity2(), callback);
                        // This runs after the request is issued, so the event is recorded whether
                        // or not the profile later loads.
                        StatisticsBase.onNlogStatEvent("H49_005", new String[]{"msg", showMsg});
                     } else {
                        sendNotFound(callback);
                     }
                  } else {
                     sendNotFound(callback);
                  }
               }
            }
         }, "");

      }
   }

}
