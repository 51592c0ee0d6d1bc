/*
 * Shows a two-button explanation dialog before permissions are requested and reports the outcome
 * through PermissionCallback. checkAndRequestPermissions uses strictCheck and, on "allow", hands
 * off to PermissionApplyTask, which asks the system and routes the result to confirm or to
 * PermissionDeniedHandler. checkPermissions uses hasPermissions and only reports which button the
 * user pressed, without requesting anything. Both return silently for a destroyed activity, and
 * both call hasPermissions directly when the check passes.
 */
package app.permission.dialog;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.livecommon.util.ActivityHelper;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.router.ServiceFactory;
import com.dradenor.yike.mvp.util.L;

public class PermissionDialogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void checkAndRequestPermissions(Activity activity, final String[] permissionArr, String requestMsg, final PermissionCallback callback) {
        if (PatchProxy.proxy(
                new Object[]{activity, permissionArr, requestMsg, callback}, null,
                changeQuickRedirect, true, 13842,
                new Class[]{Activity.class, String[].class, String.class, PermissionCallback.class},
                Void.TYPE).isSupported) {
            return;
        }
        // A destroyed activity gets no dialog and no callback at all.
        if (ActivityHelper.isActivityDestroyed(activity)) {
            return;
        }
        boolean hasPermissions;
        IPermissionCheckService permissionService =  ServiceFactory.getService(IPermissionCheckService.class);

        // A null service still leads to the dialog. The task then carries the null service, so a
        // later denial falls to cancel in PermissionDeniedHandler.
        boolean exitService = permissionService != null;
        if (exitService) {
            hasPermissions = permissionService.strictCheck(permissionArr);
            if (hasPermissions) {
                if (callback != null) {
                    callback.hasPermissions();
                }
                return;
            }else {
                L.e("checkAndGrantPermissionTips", "hasPermissions:" + hasPermissions);
            }
        }else {
            L.e("checkAndGrantPermissionTips", "service == null");
        }

        // The task is built before the dialog and holds the callback, service, array and activity
        // for when "allow" is tapped.
        final PermissionApplyTask task = new PermissionApplyTask(
                        callback,
                        permissionService,
                        permissionArr,
                        activity);

        // The title is "Notice" and the buttons are "Cancel" and "Allow". With both cancel flags
        // false, back and outside touches do not dismiss the dialog, so the user leaves it through
        // one of the two buttons.
        new DialogUtil()
                .messageDialog(activity)
                .title("提示")
                .message(requestMsg)
                .leftButton("取消")
                .rightButton("允许")
                .clickListener(new DialogUtil.ButtonClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void OnLeftButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13844, new Class[0], Void.TYPE).isSupported || callback == null) {
                            return;
                        }
                        callback.cancel();
                    }

                    // "Allow" only starts the request. confirm arrives later, and only if the
                    // permissions are granted.
                    public void OnRightButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13845, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        task.applyPermission();
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * Unlike checkAndRequestPermissions, this uses hasPermissions rather than strictCheck and
     * never asks the system.
     */
    public static void checkPermissions(Activity activity, final String[] permissionArr, String requestMsg, final PermissionCallback callback) {
        if (PatchProxy.proxy(
                new Object[]{activity, permissionArr, requestMsg, callback}, null,
                changeQuickRedirect, true, 13843,
                new Class[]{Activity.class, String[].class, String.class, PermissionCallback.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (ActivityHelper.isActivityDestroyed(activity)) {
            return;
        }
        IPermissionCheckService permissionService = ServiceFactory.getService(IPermissionCheckService.class);
        // A missing service is treated the same as missing permissions, so the dialog is shown.
        if (permissionService == null || !permissionService.hasPermissions(permissionArr)) {
            new DialogUtil()
                    .messageDialog(activity)
                    .title("提示")
                    .message(requestMsg)
                    .leftButton("取消")
                    .rightButton("允许")
                    .clickListener(new DialogUtil.ButtonClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void OnLeftButtonClick() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13851, new Class[0], Void.TYPE).isSupported && callback != null) {
                                callback.cancel();
                            }
                        }

                        // Here confirm means the user tapped "Allow", not that anything was
                        // granted; the caller must do the request itself.
                        public void OnRightButtonClick() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13852, new Class[0], Void.TYPE).isSupported && callback != null) {
                                callback.confirm();
                            }
                        }
                    })
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .show();
        } else if (callback != null) {
            callback.hasPermissions();
        }
    }

    /**
     * hasPermissions means the check already passed, cancel means the user declined or a denial
     * was reported, and confirm means the user accepted.
     */
    public interface PermissionCallback {
        void hasPermissions();

        void cancel();

        void confirm();
    }

    /**
     * No-op implementation for callers that do not act on any outcome.
     */
    public static class EmptyPermissionCallback implements PermissionCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void hasPermissions() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void confirm() {
        }
    }
}
