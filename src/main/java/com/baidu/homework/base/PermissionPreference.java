/*
 * Defines permission-related preference keys, each with a default value that PreferenceUtils reads
 * through DefaultValueInterface, all grouped under the namespace "PermissionPreference".
 */
package com.baidu.homework.base;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;

public enum PermissionPreference implements PreferenceUtils.DefaultValueInterface {
    INIT_PERMISSION_ALWAYS_DENY(false), // 用户是否选择"初始化时永远拒绝某个权限"
    CAMERA_PERMISSION_TIPPED(false),
    /**
     * 0l is a long literal, so this default is boxed as Long, not Integer.
     */
    REQUEST_PERMISSION_STORAGE_TIME(0l); // 请求存储权限的时间

    private Object defaultObj;

    PermissionPreference(Object object) {
        this.defaultObj = object;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getNameSpace() {
        return "PermissionPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultObj;
    }
}
