package com.baidu.homework.privacypermissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/** The way from the privacy list to the system's settings of this app. */
public final class PermissionSettingsNavigator {
    private PermissionSettingsNavigator() {
    }

    /** The text of an item's link: its detail text, or "查看详情". */
    public static String resolveLabel(Context context, String detail) {
        return TextUtils.isEmpty(detail) ? "查看详情" : detail;
    }

    /** Opens the system page of this app's permissions. */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
