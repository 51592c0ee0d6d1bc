package com.dradenor.course_ai.container;

import android.text.TextUtils;

import com.baidu.homework.livecommon.config.ClassInOptSwitch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AI 课进教室优化开关：ClassInOptimizeCom 开关打开，且 ClassInOptimizeConfig 的 JSON 在开关名下为 1。
 */
public class SwitchConfig {

    public static class Switches {
        public enum Key {
            /** cocos 引擎已在位，不再移动 */
            cosCpy
        }

        /** Same answer for every lesson: the switches are the app's, not a room's. */
        public static boolean getSwitch(long courseId, long lessonId, Key key) {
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
