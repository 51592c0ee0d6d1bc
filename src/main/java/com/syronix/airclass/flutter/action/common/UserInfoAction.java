/*
 * Sends the current user's profile to the Flutter side as a JSON string under userInfo, after
 * adjusting a few fields of the LiveUserInfo returned by UserService.
 */
package com.syronix.airclass.flutter.action.common;

import android.app.Activity;

import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.falcon_action_center.FalconReturnCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.flutter.utils.FlutterLogger;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.dradenor.gson.GsonUtils;

import org.json.JSONObject;

public class UserInfoAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void sendUserInfo(Activity activity, JSONObject actionArgs, FalconReturnCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, actionArgs, callback}, this,
                changeQuickRedirect, false, 17496,
                new Class[]{Activity.class, JSONObject.class, FalconReturnCallback.class},
                Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            LiveUserInfo info = ServiceProvider.get(UserService.class).getUser();
            // With no user, an empty object is still delivered, so a missing userInfo key signals
            // that no user is available.
            if (info != null) {
                // The avatar is replaced by TextUtil.getBigPic's result, and bindPhone is set from
                // whether phone is non-empty.
                info.avatar = TextUtil.getBigPic(info.avatar, false);
                info.bindPhone = !TextUtil.isEmpty(info.phone);
                // On tablets, &padPhone=1 is appended at most once because the contains check
                // skips it when it is already present; a null cancellation throws here, and the
                // catch then drops the callback.
                if (ScreenUtils.isTablet(activity) && !info.cancellation.contains("&padPhone=1")) {
                    info.cancellation = info.cancellation + "&padPhone=1";
                }
                // The user is serialized to a string, so the Flutter side receives userInfo as
                // text it must decode, not as a nested object.
                String userInfo = GsonUtils.toJson(info);
                result.put("userInfo", userInfo);
            }
            FlutterLogger.logInfo("FalconUserInfoAction", result.toString());
            callback.onResult(result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
