package com.baidu.homework.privacypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.homework.base.AppInitializer;

/**
 * One system permission that the app asks for, as the privacy settings list it: the title, what
 * it is used for, the permissions, whether they are granted, and the page that explains it.
 */
public class PermissionItem {
    public final String title;
    public final String desc;
    public final String[] permissions;
    public final boolean granted;
    /** The text linking to the explanation, e.g. "《日历权限》". */
    public String detail = "";
    public String descUri = "";
    public String permissionDesc = "";
    /** The state shown for the item ("已开启" or "去设置"). */
    public String label = "";

    public PermissionItem(String title, String desc, String[] permissions) {
        this.title = title;
        this.desc = desc;
        this.permissions = permissions;
        this.granted = allGranted(AppInitializer.getApplication(), permissions);
    }

    /** "允许<app>使用<what>", the app's name standing in when it has none. */
    public static String formatTitle(String appLabel, String what) {
        return "允许" + (TextUtils.isEmpty(appLabel) ? "本应用" : appLabel) + "使用" + (what == null ? "" : what);
    }

    public PermissionItem withDetail(String detail) {
        this.detail = detail == null ? "" : detail;
        this.permissionDesc = this.detail;
        return this;
    }

    public PermissionItem withUrl(String url) {
        this.descUri = url == null ? "" : url;
        return this;
    }

    private static boolean allGranted(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
