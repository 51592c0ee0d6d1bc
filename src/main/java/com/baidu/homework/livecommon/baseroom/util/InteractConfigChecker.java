/*
 * Decides whether the distance, concentration and focus interaction features are on for a lesson
 * by reading the cached init-room data for that course and lesson. Each public check passes its
 * own plugin key to isInteractEnabled, which parses studentTplConf.interactConf as JSON and reads
 * that plugin's "valid" field. Every method first lets PatchProxy supply a result; the normal body
 * runs only when isSupported is false.
 */
package com.baidu.homework.livecommon.baseroom.util;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class InteractConfigChecker {

    /**
     * Shared patch hook handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 判断距离感是否存在
     */
    public static boolean isDistanceEnabled(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{courseId, lessonId}, null, changeQuickRedirect, true, 12960, new Class[]{long.class, long.class}, Boolean.TYPE);
        if (result.isSupported){
            return (Boolean) result.result;
        }
        // "interact_distance" is looked up as a top-level key of the interactConf JSON.
        return isInteractEnabled(courseId, lessonId, "interact_distance");
    }
    
    /**
     * 判断专注力是否存在
     */
    public static boolean isConcentrationEnabled(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{courseId, lessonId}, null, changeQuickRedirect, true, 12961, new Class[]{long.class, long.class}, Boolean.TYPE);
        if (result.isSupported){
            return (Boolean) result.result;
        }
        return isInteractEnabled(courseId, lessonId, "interact_concentration");
    }
    
    /**
     * 判断聚焦功能是否存在
     */
    public static boolean isFocusEnabled(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{courseId, lessonId}, null, changeQuickRedirect, true, 12962, new Class[]{long.class, long.class}, Boolean.TYPE);
        if (result.isSupported){
            return (Boolean) result.result;
        }
        return isInteractEnabled(courseId, lessonId, "interact_focus");
    }
    
    /**
     * Returns false when no room data or no student template config is cached, true when the
     * config string is empty or lacks the plugin key, and otherwise valid == 1. For example,
     * {"interact_focus":{"valid":0}} makes focus false but leaves distance and concentration true.
     */
    private static boolean isInteractEnabled(long courseId, long lessonId, String plugin) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{courseId, lessonId, plugin}, null, changeQuickRedirect, true, 12963, new Class[]{long.class, long.class, String.class}, Boolean.TYPE);
        if (result.isSupported){
            return (Boolean) result.result;
        }
        try {
            TeachingInitroom initRoom = InitRoomCache.getInstance().getValue(courseId, lessonId);
            if (initRoom != null && initRoom.studentTplConf != null) {
                String jsonStr = initRoom.studentTplConf.interactConf;
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject rootJson = new JSONObject(jsonStr);
                    JSONObject pluginJson = rootJson.optJSONObject(plugin);
                    if (pluginJson != null) {
                        // optInt yields 0 when "valid" is absent or not numeric, so a plugin
                        // object without it counts as disabled.
                        int valid = pluginJson.optInt("valid");
                        return valid == 1;
                    }
                }
                // 不存在相关配置，则默认可用
                return true;
            }
            // Missing cached room data or template config is treated as disabled, unlike a missing
            // plugin entry.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as malformed interactConf JSON, which falls back
        // to enabled.
        return true;
    }
}
