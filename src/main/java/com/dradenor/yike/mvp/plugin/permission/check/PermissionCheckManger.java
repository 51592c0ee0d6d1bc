package com.dradenor.yike.mvp.plugin.permission.check;

import android.Manifest;
import android.app.Activity;

import com.dradenor.permission.PermissionCheck;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the camera and mic permissions for the permission page and asks for one of them. Every
 * check tells the listeners both statuses; allPermissionOpen follows when both are granted, with
 * true only if they were not both granted at the previous check.
 */
public class PermissionCheckManger {
    private final List<IPermissionChange> listeners = new ArrayList<>();
    /** Null before the first check. */
    private Boolean lastAllOpen;

    public void registerListener(IPermissionChange listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterListener(IPermissionChange listener) {
        listeners.remove(listener);
    }

    public void openCameraPermission(Activity activity) {
        request(activity, Manifest.permission.CAMERA);
    }

    public void openMicPermission(Activity activity) {
        request(activity, Manifest.permission.RECORD_AUDIO);
    }

    private void request(Activity activity, String permission) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PermissionCheck.checkPermission(activity, granted -> check(activity), denied -> check(activity),
                new String[]{permission});
    }

    public void check(Activity activity) {
        if (activity == null) {
            return;
        }
        boolean camera = PermissionCheckUtil.hasCameraPermissions(activity);
        boolean mic = PermissionCheckUtil.hasAudioPermissions(activity);
        boolean allOpen = camera && mic;
        boolean openChange = allOpen && lastAllOpen != null && !lastAllOpen;
        lastAllOpen = allOpen;
        for (IPermissionChange listener : new ArrayList<>(listeners)) {
            listener.cameraStatusChange(camera ? 1 : 0);
            listener.audioStatusChange(mic ? 1 : 0);
            if (allOpen) {
                listener.allPermissionOpen(openChange);
            }
        }
    }
}
