package app.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.dradenor.router.annotation.ServiceImpl;

import java.util.List;

import app.config2.LiveCommonHelper;
import callback.ActionCallback;
import request.RequestFactory;
import source.PermissionSource;

/**
 * The app's runtime-permission requests: the missing permissions are asked for from the screen on
 * top (PermissionRequest), and the app's page in the system settings is opened when they were
 * refused for good.
 */
@ServiceImpl(IPermissionApplyService.class)
public class PermissionApplyServiceImpl implements IPermissionApplyService {
    private final RequestFactory requestFactory = new PermissionRequestFactory();

    private static Context topContext() {
        Activity top = LiveCommonHelper.getTopActivity3();
        return top != null ? top : LiveCommonHelper.getApplication();
    }

    private static Intent settingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void checkPermission(ActionCallback<List<String>> onGranted, ActionCallback<List<String>> onDenied,
                                String... permissions) {
        requestFactory.createRequest(new PermissionSource(topContext()))
                .permission(permissions)
                .setGrantedCallback(onGranted)
                .setDeniedCallback(onDenied)
                .start();
    }

    @Override
    public void startSystemSettingPageForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(settingsIntent(activity), requestCode);
    }

    @Override
    public void startSystemSettingPageForResult(ActionCallback<Void> onBack) {
        Context context = topContext();
        Application application = LiveCommonHelper.getApplication();
        if (onBack != null && application != null) {
            // The user is back once one of the app's screens shows again.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    onBack.onAction(null);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        context.startActivity(settingsIntent(context));
    }
}
