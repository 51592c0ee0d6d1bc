/*
 * Handles the denied outcome of a request started by PermissionApplyTask. If any permission is
 * reported as always denied, it opens the system settings page with request code 11111; otherwise
 * it reports cancel.
 */
package app.permission.dialog;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.router.ServiceFactory;

import java.util.List;

import callback.ActionCallback;

public class PermissionDeniedHandler implements ActionCallback<List<String>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PermissionApplyTask applyTask;

    PermissionDeniedHandler(PermissionApplyTask applyTask) {
        this.applyTask = applyTask;
    }

    public void handleDeniedPermissions(List<String> deniedPermissions) {
        if (!PatchProxy.proxy(new Object[]{deniedPermissions}, this, changeQuickRedirect, false, 13849, new Class[]{List.class}, Void.TYPE).isSupported) {
            // A null permissionService falls through to the cancel branch. The always-denied
            // branch calls neither confirm nor cancel on the callback.
            if (applyTask.permissionService != null && applyTask.permissionService.hasAlwaysDeniedPermission(applyTask.permissions)) {
                // Any exception from the lookup or from opening settings is only printed, so the
                // caller again receives no callback.
                try {
                    IPermissionApplyService applyPermissionService = ServiceFactory.getService(IPermissionApplyService.class);
                    if (applyPermissionService != null) {
                        applyPermissionService.startSystemSettingPageForResult(applyTask.activity, 11111);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (applyTask.callback != null) {
                    applyTask.callback.cancel();
                }

            }
        }
    }

    public void onAction(List<String> data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 13850, new Class[]{Object.class}, Void.TYPE).isSupported) {
            this.handleDeniedPermissions(data);
        }
    }
}
