package com.dradenor.yike.mvp.evvelia.mix;

import android.text.TextUtils;

import com.baidu.homework.livecommon.config.ClassInOptSwitch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合课堂 cocos 相关的公共部分。
 */
public class CocosHelper {

    public static class BaseHelper {
        public enum SwitchKey {
            /** cocos 引擎已在位，不再移动 */
            cosCpy
        }

        /**
         * The class-entry optimisation switch: ClassInOptimizeCom on and the ClassInOptimizeConfig
         * JSON holding 1 under the key's name. Same answer for every lesson.
         */
        public static boolean getSwitch(long courseId, long lessonId, SwitchKey key) {
            if (ClassInOptSwitch.classInOptConfig == null || ClassInOptSwitch.classInOptItem == null) {
                ClassInOptSwitch.loadClassInOptValues();
            }
            if (ClassInOptSwitch.classInOptItem == null || ClassInOptSwitch.classInOptItem.match != 1) {
                return false;
            }
            String config = ClassInOptSwitch.classInOptConfig;
            if (TextUtils.isEmpty(config)) {
                return false;
            }
            try {
                return new JSONObject(config).optInt(key.name(), 0) == 1;
            } catch (JSONException e) {
                return false;
            }
        }
    }
}
