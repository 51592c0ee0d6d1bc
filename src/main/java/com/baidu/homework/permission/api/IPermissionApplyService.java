package com.baidu.homework.permission.api;

import android.app.Activity;

import java.util.List;

import callback.ActionCallback;

/** Asks the user for runtime permissions. */
public interface IPermissionApplyService {
    /** Asks for the permissions; onGranted gets the granted ones, onDenied the refused ones. */
    void checkPermission(ActionCallback<List<String>> onGranted, ActionCallback<List<String>> onDenied,
                         String... permissions);

    /** Opens the app's page in the system settings, for a result with requestCode. */
    void startSystemSettingPageForResult(Activity activity, int requestCode);

    /** Opens the app's page in the system settings; onBack runs when the user comes back from it. */
    void startSystemSettingPageForResult(ActionCallback<Void> onBack);
}
