/*
 * Static helpers that answer questions about a preference default value.
 */
package com.baidu.homework.livecommon.util;

public final class PreferenceValueUtils {
    /**
     * 枚举类型返回枚举名，否则返回空字符串
     */
    public static String getEnumName(LivePreferenceUtils.DefaultValueInterface dvi) {
        // Any enum that implements the interface gives its constant name. A null argument is not
        // an Enum, so it gives the empty string.
        if (dvi instanceof Enum) {
            return ((Enum) dvi).name();
        } else {
            return "";
        }
    }

    /**
     * 判断某个key是否按枚举值存储，当前始终返回false
     */
    public static boolean isStoredAsEnum(LivePreferenceUtils.DefaultValueInterface dvi) {
        return false;
    }
}
