package com.syronix.airclass.flutter.action.login;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.livecommon.util.ToastUtil;
import com.falcon_action_center.FalconReturnCallback;

import org.json.JSONObject;

/** Flutter's "show toast" action: shows the message that the page sends, then replies. */
public class ScaleFactors {

    public void showToast(Activity activity, JSONObject actionArgs, FalconReturnCallback callback) {
        String message = actionArgs == null ? null : actionArgs.optString("message");
        if (activity != null && !TextUtils.isEmpty(message)) {
            ToastUtil.showToastText(message);
        }
        callback.onResult(new JSONObject());
    }
}
