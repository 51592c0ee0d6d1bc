package com.dradenor.yike.mvp.plugin.permission.dialog;

import android.Manifest;
import android.app.Activity;

import com.baidu.homework.router.service.IApplyPermissionCallback;
import com.dradenor.permission.PermissionCheck;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;

/**
 * Asks for the camera in class: first a dialog that says why, then the system request. The
 * callback hears success at once when the permission is already held, and failure when the user
 * declines the dialog or the request.
 */
public class PermissionHelper {
    private final Activity activity;
    private LiveRoomDialog dialog;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void applyCameraPermissionWithDialog(Activity activity, IApplyPermissionCallback callback) {
        if (PermissionCheckUtil.hasCameraPermissions(activity)) {
            if (callback != null) {
                callback.onPermissionSuccess();
            }
            return;
        }
        release();
        dialog = new LiveRoomDialog();
        dialog.init(activity);
        dialog.updateAttrs("打开摄像头，让老师和同学看到你", "开启摄像头权限", "取消", "去开启");
        dialog.setListener(new OnDialogBtnClickListener() {
            @Override
            public void onConfirmClick() {
                PermissionCheck.checkPermission(activity, granted -> {
                    if (callback != null) {
                        callback.onPermissionSuccess();
                    }
                }, denied -> {
                    if (callback != null) {
                        callback.onPermissionFail();
                    }
                }, new String[]{Manifest.permission.CAMERA});
            }

            @Override
            public void onCancelClick() {
                if (callback != null) {
                    callback.onPermissionFail();
                }
            }
        });
        dialog.show();
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
