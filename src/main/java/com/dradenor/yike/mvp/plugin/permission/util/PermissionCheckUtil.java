package com.dradenor.yike.mvp.plugin.permission.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds the camera or the microphone permission now.
 */
public final class PermissionCheckUtil {
    private PermissionCheckUtil() {
    }

    public static boolean hasCameraPermissions(Context context) {
        return has(context, Manifest.permission.CAMERA);
    }

    public static boolean hasAudioPermissions(Context context) {
        return has(context, Manifest.permission.RECORD_AUDIO);
    }

    private static boolean has(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
