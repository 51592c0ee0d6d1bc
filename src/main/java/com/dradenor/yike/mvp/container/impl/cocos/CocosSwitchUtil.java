package com.dradenor.yike.mvp.container.impl.cocos;

import android.text.TextUtils;

import com.baidu.homework.livecommon.config.ClassInOptSwitch;

import org.json.JSONObject;

/**
 * cocos 相关的应用级开关，取自进教室优化配置（ClassInOptimizeConfig）。
 */
public class CocosSwitchUtil {
    /** The cocos engine is already in place and is not moved again. */
    public static boolean cosCpy;

    private CocosSwitchUtil() {
    }

    /** Reads the switch values from the loaded class-entry configuration. */
    public static void setValue() {
        cosCpy = false;
        if (ClassInOptSwitch.classInOptItem == null || ClassInOptSwitch.classInOptItem.match != 1) {
            return;
        }
        String config = ClassInOptSwitch.classInOptConfig;
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            cosCpy = new JSONObject(config).optInt("cosCpy", 0) == 1;
        } catch (Exception e) {
            cosCpy = false;
        }
    }
}
