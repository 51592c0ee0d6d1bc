/*
 * Runs the system permission request once the user has tapped "allow" in the explanation dialog.
 * applyPermission looks up the apply service through ServiceFactory and passes it a granted
 * callback, a PermissionDeniedHandler and the permission array. The granted callback calls
 * confirm. The denied handler reads this task's package-private fields, so those fields are shared
 * state between the two classes.
 */
package app.permission.dialog;

import android.app.Activity;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.router.ServiceFactory;

import java.util.List;

import callback.ActionCallback;

public class PermissionApplyTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fields are fixed at construction and read directly by PermissionDeniedHandler; callback and
     * permissionService may be null and are checked before each use.
     */
    final PermissionDialogHelper.PermissionCallback callback;
    final IPermissionCheckService permissionService;
    final String[] permissions;
    final Activity activity;

    PermissionApplyTask(PermissionDialogHelper.PermissionCallback callback,
                        IPermissionCheckService permissionService,
                        String[] permissions,
                        Activity activity) {
        this.callback = callback;
        this.permissionService = permissionService;
        this.permissions = permissions;
        this.activity = activity;
    }

    void applyPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If the lookup returns null, the method returns quietly and the caller's callback gets
        // neither confirm nor cancel.
        IPermissionApplyService applyPermissionService = ServiceFactory.getService(IPermissionApplyService.class);
        if (applyPermissionService != null) {
            // Arguments go in this order: the granted callback, the denied handler, then the
            // permissions to request.
            applyPermissionService.checkPermission(new ActionCallback<List<String>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleGrantedPermissions(List<String> grantedPermissions) {
                    if (!PatchProxy.proxy(new Object[]{grantedPermissions}, this, changeQuickRedirect, false, 13847, new Class[]{List.class}, Void.TYPE).isSupported && callback != null) {
                        callback.confirm();
                    }
                }

                // onAction only forwards to handleGrantedPermissions, which ignores the list
                // contents and just reports confirm.
                public void onAction(List<String> data) {
                    if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 13848, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        this.handleGrantedPermissions(data);
                    }
                }
            }, new PermissionDeniedHandler(this), permissions);
        }
    }
}
