/*
 * Decides whether the current device model gets the AI accompaniment landscape UI, using a remote
 * Mercury config. deviceIsMatch fetches the JSON, resets the shared static list and switch, and
 * lets parseConfig fill them. It then returns true only when the list contains Build.MODEL and the
 * state is not "off".
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import app.mercury.MercuryKey;
import app.mercury.MercuryUtil;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import debug.DebugLog;

import logging.Logger2;

/**
 * description：AI伴学-横屏UI适配
 */
public class zbkBxDeviceUIConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger2 L = new Logger2("zbkBxDeviceUIConfig", true);
    // 是否在名单内 默认为在名单内
    public static boolean isMatch = true;
    // 设备名单
    public static List<String> mList = new ArrayList<>();

    /**
     * 判断是否是要进行AI伴学常态化的设备
     * 1、开关未关闭，即配置的"state"字段不为"off"
     * 2、当前机型在deviceModel名单内，名单为空时不匹配
     */
    public static boolean deviceIsMatch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50275, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        String config = MercuryUtil.getConfig(MercuryKey.zbkBxDeviceUIConfig);

        // Reset before each parse so that repeated calls do not accumulate models or keep a stale switch.
        mList.clear();
        isMatch = true;

        DebugLog.log("zbkBxDeviceUIConfig parseConfig : " + config);

        parseConfig(config);

        // Example: with {"state":"on","deviceModel":["X1"]} on model "X1" the result is true. With
        // state "off", or with no deviceModel array, it is false.
        return mList != null && !mList.isEmpty() && mList.contains(Build.MODEL) && isMatch;
    }

    public static void parseConfig(String json) {
        // 确保json非空
        if (PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 50276, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(json);
            // optString returns "" when "state" is missing, so the comparison below never sees
            // null.
            String state = root.optString("state");
            // The match is case-sensitive, so "OFF" leaves the switch on.
            if (state.equals("off")) {
                isMatch = false;
            }
            JSONArray deviceModels = root.optJSONArray("deviceModel");
            if (deviceModels != null) {
                // 将机型名单加入 mList
                for (int i = 0; i < deviceModels.length(); i++) {
                    // optString turns non-string entries into text, which is then compared with
                    // Build.MODEL.
                    mList.add(deviceModels.optString(i));
                }
            }
            DebugLog.log("zbkBxDeviceUIConfig parseConfig success");
        } catch (Exception e) {
            DebugLog.log("zbkBxDeviceUIConfig parseConfig fail");
            e.printStackTrace();
        }
    }
}
