package app.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.router.annotation.ServiceImpl;

import app.config2.LiveCommonHelper;

/**
 * Checks the app's runtime permissions against the system: granted, granted with the app-op
 * behind it allowed, or refused for good (the screen on top is told not to explain it again).
 */
@ServiceImpl(IPermissionCheckService.class)
public class PermissionCheckServiceImpl implements IPermissionCheckService {

    private static Context context() {
        Activity top = LiveCommonHelper.getTopActivity3();
        return top != null ? top : LiveCommonHelper.getApplication();
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        Context context = context();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean strictCheck(String... permissions) {
        if (!hasPermissions(permissions)) {
            return false;
        }
        Context context = context();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        for (String permission : permissions) {
            String op = AppOpsManager.permissionToOp(permission);
            if (appOps != null && op != null && appOps.unsafeCheckOpNoThrow(op, Process.myUid(),
                    context.getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean hasAlwaysDeniedPermission(String... permissions) {
        Activity top = LiveCommonHelper.getTopActivity3();
        for (String permission : permissions) {
            if (context().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && (top == null || !top.shouldShowRequestPermissionRationale(permission))) {
                return true;
            }
        }
        return false;
    }
}
